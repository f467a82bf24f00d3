/*
 * Performs one SNMPv1 GET against a caller-chosen agent address, community and OID on UDP port
 * 161. It returns the response bindings as text, or "unknown" when the OID is malformed, the
 * request times out, the agent reports an error or I/O fails. A new Snmp session is opened for
 * each call and closed in the finally block, so nothing is kept between calls.
 */
package tn.gnet.gcm.util;

import android.util.Log;

import java.io.IOException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpCalcul {

    public String getResultSNMP(String ipAdressAgent, String community,String oidRequest) {
        String res = "unknown";
        Snmp snmp = null;
        try {

            String OID        = oidRequest;
            String commRO     = community;
            String PORT       = "161";
            // Version 0 is SNMP4J's value for SNMPv1.
            int VERSION       = 0;

            // address of the Agent to be requested
            Address targetAddress = GenericAddress.parse("udp:"+ ipAdressAgent +"/"+ PORT);

            // setting up target
            TransportMapping<UdpAddress> transport = new DefaultUdpTransportMapping();
            snmp = new Snmp(transport);
            // The transport must listen before the synchronous get, so that replies can be
            // received.
            transport.listen();

            CommunityTarget target = new CommunityTarget();
            target.setCommunity(new OctetString(commRO));
            target.setAddress(targetAddress);

            // Up to four sends of 3000 ms each means the calling thread can block for about 12
            // seconds.
            target.setRetries(3);
            target.setTimeout(3000);
            target.setVersion(VERSION);

            // creating the OID
            OID oid = null;
            try {
                // An unparsable OID string makes the OID constructor throw a RuntimeException. The
                // early return still passes through the finally block, so the session is closed.
                oid = new OID(OID);
            } catch (RuntimeException e) {
                Log.e("GCM", "OID is not specified correctly.");
                return res;

            }
            // creating PDU
            PDU pdu = new PDU();
            pdu.add(new VariableBinding(oid));
            pdu.setType(PDU.GET);
            pdu.setRequestID(new Integer32(1));

            // sending request
            ResponseEvent response = snmp.get(pdu, target);
            // extracting response
            if (response != null) {

                PDU responsePDU = response.getResponse();

                if (responsePDU != null) {

                    int errorStatus = responsePDU.getErrorStatus();
                    int errorIndex = responsePDU.getErrorIndex();
                    String errorStatusText = responsePDU.getErrorStatusText();

                    if (errorStatus == PDU.noError) {
                        // The result is the whole bindings list as text, with each OID alongside
                        // its value.
                        res = responsePDU.getVariableBindings().toString();
                    } else {
                        Log.i("GCM", "Error: Request Failed");
                        Log.i("GCM", "Error Status = " + errorStatus);
                        Log.i("GCM", "Error Index = " + errorIndex);
                        Log.i("GCM", "Error Status Text = " + errorStatusText);
                    }
                } else {
                    Log.i("GCM", "Error: Response PDU is null");
                }
            } else {
                Log.i("GCM", "Error: Error SNMP... ");
            }

        } catch (IOException ex) {
            // Only IOException is caught here; other unchecked exceptions pass to the caller after
            // the finally block closes the session.
            Log.e("GCM", "Error SNMP" + ex.getMessage());
        } finally {
            try {
                if (snmp != null) {
                    snmp.close();
                }
            } catch (IOException ex) {
                Log.e("GCM", "Error SNMP" + ex.getMessage());
            }
        }

        return res;
    }
}
