/*
 * Probes a modem over two channels and returns text, or "unknown" when the probe fails.
 * detectModemViaSnmpRo sends one SNMPv1 GET for a fixed OID to UDP port 161 using the read-only
 * community. checkConnectionByHttp fetches info.html through HttpConnect with Basic credentials
 * and scrapes the table cell that follows the software version label. Neither method keeps state
 * between calls, and each opens its own connection.
 */
package tn.gnet.gcm.util;

import android.util.Log;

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

public class ConnecteurModem {

    public ConnecteurModem() {

    }

    public String detectModemViaSnmpRo(String adresseHost) {
        String res        = "unknown";
        String ipAdresse  = adresseHost;
        String OID        = ".1.3.6.1.2.1.1.1.0";
        String COMMRO     = "YOUR_SNMP_COMMUNITY_RO";
        String PORT       = "161";

        // Version 0 is SNMP4J's value for SNMPv1.
        int VERSION       = 0;
        Snmp snmp = null;
        try {
            // protocol and address of the remote agent
            // default port is 161 for an SNMP agent
            Address targetAddress = GenericAddress.parse("udp:"+ ipAdresse +"/"+ PORT);

            // setting up target
            TransportMapping<UdpAddress> transport = new DefaultUdpTransportMapping();
            snmp = new Snmp(transport);
            // The transport must be listening before get is called, or the synchronous request has
            // no socket to receive the reply on.
            transport.listen();
            CommunityTarget target = new CommunityTarget();
            target.setCommunity(new OctetString(COMMRO));
            target.setAddress(targetAddress);
            // Three retries with a 3000 ms timeout means up to four sends, so the call can block
            // the calling thread for about 12 seconds.
            target.setRetries(3);
            target.setTimeout(3000);
            target.setVersion(VERSION);

            // creating PDU
            PDU pdu = new PDU();
            pdu.add(new VariableBinding(new OID(OID)));
            pdu.setType(PDU.GET);
            pdu.setRequestID(new Integer32(1));

            // sending request
            Log.i("GCM", "Sending Request to Agent...");
            ResponseEvent response = snmp.get(pdu, target);
            // extracting response

            if (response != null) {
                Log.i("GCM", "Got Response from Agent");
                // A timeout shows up here as a null response PDU rather than as an exception.
                PDU responsePDU = response.getResponse();

                if (responsePDU != null) {
                    int errorStatus = responsePDU.getErrorStatus();
                    int errorIndex = responsePDU.getErrorIndex();
                    String errorStatusText = responsePDU.getErrorStatusText();

                    if (errorStatus == PDU.noError) {
                        // The result is the text of the whole bindings list, OID and value
                        // together, not the bare value.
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

        } catch (Exception ex) {
            Log.i("GCM", "Error SNMP" + ex.getMessage());
        } finally {
            try {
                if (snmp != null) {
                    // Closing the Snmp session also releases its UDP transport, and this runs on
                    // every path, including after a caught exception.
                    snmp.close();
                }
            } catch (Exception ex) {
                Log.i("GCM", "Error SNMP" + ex.getMessage());
            }
        }

        return res;
    }

    public String checkConnectionByHttp(String ip,String log,String pass) {

        String res = "unknown";

        try {
            HttpConnect httpConnect = new HttpConnect(ip,log,pass);
            String input = httpConnect.fetchURL("http://"+ip+"/info.html");

            // If the first fetch reports an invalid session key, the page is fetched exactly once
            // more, and that second result is used as is.
            if(input.indexOf("Invalid Session Key, please try again") > -1) {
                input = httpConnect.fetchURL("http://"+ip+"/info.html");
            }

            // Removing line breaks and spaces makes the label match as "SoftwareVersion:" and puts
            // the label cell and value cell side by side.
            input = input.replace("\r\n", "");
            input = input.replace(" ", "");

            int xMac = input.indexOf("SoftwareVersion:", 0);
            int x1 = 0;
            int x2 = 0;

            if (xMac != -1) {
                x1 = input.indexOf("<td>", xMac);
                x2 = input.indexOf("</td>", x1);

                // Adding 4 skips the "<td>" tag. For example,
                // "SoftwareVersion:</td><td>'A1.2'</td>" yields "'A1.2'", and the quote stripping
                // below turns that into "A1.2".
                res = input.substring(x1 + 4, x2);
                // Quotes are stripped only when the value is longer than three characters, so a
                // quoted value such as "'a'" is returned with its quotes.
                if(res.length() > 3) {
                    if (res.charAt(0) == '\'' && res.charAt(res.length()-1) == '\'') {
                        res = res.substring(1, res.length()-1);
                    }
                }
            }

        } catch (Exception e) {

            // Any exception, including one from the substring scraping, is logged here and
            // "unknown" is returned.
            Log.i("GCM Connecteur Modem","Error on getting HTPP: "+e.getMessage());
        }

        return res;
    }
}
