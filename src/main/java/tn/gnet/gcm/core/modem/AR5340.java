/*
 * Reads line status and settings from one modem and changes its configuration, extending CT5071T
 * and overriding its readers. getDebitUpStreamStream downloads the modem's dev_test.asp status
 * page over HTTP with the login and password, strips line breaks and spaces, and stores the text
 * in the static devGettedValue. The downstream rate, gateway, external WAN address and WAN status
 * readers only parse that stored text, so they must run after it and see whatever the last fetch
 * by any instance left. Traffic counters come over SNMP, while PPPoE reconfiguration and reboot go
 * through telnet commands.
 */
package tn.gnet.gcm.core.modem;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import tn.gnet.gcm.util.SnmpCalcul;
import tn.gnet.gcm.util.TelnetConnect;

public class AR5340 extends CT5071T {
	/**
	 * Static, so these values are shared by every AR5340 instance; http_state keeps the last
	 * result of getHttp.
	 */
	static String http_state = "", dhcp_state = "", id_SSID = "UKNOWN",
			log_SSID = "", state_wifi = "0", type_cryp_SSID = "";

	/**
	 * Static values rewritten on each call of getIpExternWAN and getdefaultGateway, holding what
	 * they read from the first and second PPPoE rows of the status page.
	 */
	private static String addresseWanExterne1 = "", addresseWanExterne2 = "",
			debitDownloadStream = "0", debitUploadStream = "0",
			adressDefaultgateway1 = "", adressDefaultgateway2 = "";

    /**
     * Status page text from the latest getDebitUpStreamStream call, with line breaks and spaces
     * removed. Being static, one instance's fetch feeds the parsers of all others.
     */
    static String devGettedValue = "";
    // SNMP interface index of the PPP interface
    static int k = 12;
    static String canal_wifi = "";
    private String usernamePVC0 = "";
    private String passwordPVC0 = "";
    private String usernamePVC1 = "";
    private String passwordPVC1 = "";
    private String ssid = "", ssidPassword = "", adressDefaultgateway = "",
            adressMacModem = "", crc = "0";
    /**
     * Makes CalculBandwidh scan interface indexes only on its first call on this instance, whether
     * or not the scan finds a ppp interface.
     */
    boolean isMyFirstTimeToGetAtmIndex = true;
    private String adressIpConnectModem = "";
    String wanInterfaceStatus = "";
    /**
     * This class's own copies of address and credentials, used for every HTTP, SNMP and telnet
     * call here; setPasswordMainManager replaces pass.
     */
    private String ip, log, pass;


    public AR5340(String ip, String log, String pass) {
        super(ip, log, pass);

        System.out.println("Instancier la classe AR5340");
        this.ip = ip;
        this.log = log;
        this.pass = pass;
    }

    /***********************************************************************************************
     * @return uplink's rate stream from the Modem
     **********************************************************************************************/
    @Override
    public String getDebitUpStreamStream() {
        // Stays "0" unless the page parses; every failure path below also sets it to "0".
        String result = "0";
        try {
            String input = "";
            // Cleared before the request so that the parsers reading devGettedValue see an empty
            // page, not the previous one, if the download fails.
            devGettedValue = "";
            DefaultHttpClient httpclient = new DefaultHttpClient();
            try {
                // The credentials apply only to host ip on port 80, matching the plain http URL
                // below.
                AuthScope scope = new AuthScope(ip, 80);
                UsernamePasswordCredentials cred = new UsernamePasswordCredentials(log, pass);
                httpclient.getCredentialsProvider().setCredentials(scope, cred);
                HttpGet httpget = new HttpGet("http://" + ip + "/cgi-bin/dev_test.asp");

                System.out.println("executing request"+ httpget.getRequestLine());
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    StringBuilder sb = new StringBuilder();
                    try {
                        // readLine drops line endings, so the page is joined into one line; a read
                        // error keeps whatever was read so far.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    input = sb.toString();
                }
            } finally {
                    // Runs even when execute throws, releasing the client's connections; the
                    // exception then reaches the outer catch and the result is "0".
                    httpclient.getConnectionManager().shutdown();

            }
            // Spaces are removed from the whole page, so the markers searched below, such as
            // DataRate:, and the field values are matched without spaces.
            input = input.replace("\r\n", "");
            input = input.replace(" ", "").trim();

            // Published for getdefaultGateway, getDebitDownStreamStream, getIpExternWAN,
            // getStatusWAN and getSharedInfoHtml, which parse this text instead of fetching again.
            devGettedValue = input;
            Log.i("GCM Up Stream", input);

			// The Upstream row is searched only after the DataRate: marker; if Upstream or the
			// closing ] is missing, indexOf gives -1 and substring throws, which ends in "0".
			int xMac = input.indexOf("DataRate:", 0);
			if (xMac != -1) {
				int x = input.indexOf("Upstream", xMac);
				String mainTraitement = input.substring(x,input.indexOf("]", x + 1));

				// Takes the fourth comma-separated field of the row: Upstream","a","b","1024kbps"
				// gives "1024kbps" and then 1024kbps once double quotes are removed. Fewer than
				// four fields leave "0".
				String[] trait = mainTraitement.split(",");
				int compteur = 0;
				for (String t : trait) {
					++compteur;
					if (compteur == 4)
						result = t.trim().replace("\"", "");
				}
				// Strips surrounding single quotes, so '1024kbps' becomes 1024kbps; values of
				// three characters or fewer are left as they are.
				if (result.length() > 3 && result.charAt(0) == '\'' && result.charAt(result.length() - 1) == '\'') {
					result = result.substring(1, result.length() - 1);
				}
			}

		} catch (IndexOutOfBoundsException oute) {
			result = "0";
			oute.printStackTrace();
		} catch (Exception ex) {
			result = "0";
			ex.printStackTrace();
		}
		// N/A becomes "0", and the kbps unit is dropped so callers get a bare number string such
		// as 1024.
		return !result.equals("N/A") ? result.replaceAll(" ", "").replace("kbps", "") : "0";
	}

    @Override
    /*************************************************************************
     * get Ip default gateway
     ************************************************************************/
    public String getdefaultGateway() {
        // Both are reset first so that a parse failure cannot return a gateway from an earlier
        // call.
        adressDefaultgateway1 = adressDefaultgateway2 = "";
        try {

            // Uses the page stored by the last getDebitUpStreamStream call; no HTTP request is
            // made here.
            String input = devGettedValue;

            int xDefaGate = input.indexOf("PPPoE", 0);
            if (xDefaGate != -1) {

                Log.i("GCM AR5340","Point cherché :" + input.indexOf("]", xDefaGate));
                String mainTraitementDefaultGateway = input.substring(xDefaGate, input.indexOf("]", xDefaGate));
                String[] trait = mainTraitementDefaultGateway.split(",");
                int compteur = 0;
                for (String t : trait) {
                    ++compteur;
                    if (compteur == 3) {
                        adressDefaultgateway1 = t.trim().replace("\"", "");
                    }
                }
                if (adressDefaultgateway1.length() > 3 && adressDefaultgateway1.charAt(0) == '\'' && adressDefaultgateway1.charAt(adressDefaultgateway1.length() - 1) == '\'') {
                    adressDefaultgateway1 = adressDefaultgateway1.substring(1, adressDefaultgateway1.length() - 1);
                }

                // Searching again from four characters past the first match skips it and finds the
                // second PPPoE row. If there is none, indexOf gives -1 and substring throws; that
                // is caught, and only the first gateway is kept.
                int x3 = xDefaGate + 4;
                int x4 = input.indexOf("PPPoE", x3);
                String mainTraitementDefaultGateway1 = input.substring(x4,input.indexOf("]", x4 + 1));
                String[] trait21 = mainTraitementDefaultGateway1.split(",");
                int compteur21 = 0;

                for (String t : trait21) {
                    ++compteur21;
                    if (compteur21 == 3) {
                        adressDefaultgateway2 = t.trim().replace("\"", "");
                    }
                }
                if (adressDefaultgateway2.length() > 3 && adressDefaultgateway2.charAt(0) == '\'' && adressDefaultgateway2.charAt(adressDefaultgateway2.length() - 1) == '\'') {
                    adressDefaultgateway2 = adressDefaultgateway2.substring(1, adressDefaultgateway2.length() - 1);
                }
            }

        } catch (Exception ex) {
            Log.e("GCM AR5340", "Error get Default gateway: " + ex.getMessage());
            ex.printStackTrace();
        }
        // Prefers the first gateway, falls back to the second only when the first reads N/A, and
        // returns "" when both do. An empty first gateway is returned as is, without fallback.
        return !adressDefaultgateway1.replace(" ", "").equals("N/A") ? adressDefaultgateway1.replaceAll(" ", "") : (!adressDefaultgateway2.replace(" ", "").equals("N/A") ? adressDefaultgateway2.replaceAll(" ", "") : "");
    }

    /***********************************************************************************************
     * @return Shared information html
     **********************************************************************************************/
    public static String getSharedInfoHtml() {
        // Returns the stored page text, which is "" before any fetch or after a failed one.
        return devGettedValue;
    }

    /***********************************************************************************************
     * @return download's rate stream from the Modem
     **********************************************************************************************/
    @Override
    public String getDebitDownStreamStream() {
        String result = "0";
        try {

            // Parses the stored page the same way as the upstream reader, taking the fourth field
            // of the Downstream row after DataRate:. It does not fetch, so getDebitUpStreamStream
            // must be called first.
            String input = devGettedValue;
            int xMac = input.indexOf("DataRate:", 0);
            if (xMac != -1) {
                int x = input.indexOf("Downstream", xMac);
                String mainTraitement = input.substring(x, input.indexOf("]", x + 1));
                String[] trait = mainTraitement.split(",");
                int compteur = 0;

                for (String t : trait) {
                    ++compteur;
                    if (compteur == 4) {
                        result = t.trim().replace("\"", "");
                    }
                }
                if (result.length() > 3 && result.charAt(0) == '\'' && result.charAt(result.length() - 1) == '\'') {
                    result = result.substring(1, result.length() - 1);
                }
            }
        } catch (Exception ex) {
            result = "0";
            ex.printStackTrace();
        }

        return !result.equals("N/A") ? result.replaceAll(" ", "").replace("kbps", "") : "0";
    }

    /***********************************************************************************************
     * @return Ip external WAN
     **********************************************************************************************/
    @Override
    public String getIpExternWAN() {
        // Reset on each call so that a failed parse cannot return an address from an earlier call.
        addresseWanExterne1 = "";
        addresseWanExterne2 = "";
        Log.i("GCM Ip extern", "je suis ici !!!!!!!!!!!! ip externe !!!!!!!!!!!!!!!!!");
        try {

            String input2 = devGettedValue;

            int xDefaGate = input2.indexOf("PPPoE", 0);

            if (xDefaGate != -1) {
                int x1 = input2.indexOf("\",", xDefaGate);
                addresseWanExterne1 = input2.substring(input2.indexOf("\"", x1 + 2) + 1, input2.indexOf("\",", x1 + 2));
                // An empty field makes charAt throw; that is caught and skips the second address.
                // Unlike the other parsers, there is no length check before single quotes are
                // stripped.
                if (addresseWanExterne1.charAt(0) == '\'' && addresseWanExterne1.charAt(addresseWanExterne1.length() - 1) == '\'') {
                    addresseWanExterne1 = addresseWanExterne1.substring(1, addresseWanExterne1.length() - 1);
                }

                // Searches again from past the first match to reach the second PPPoE row, then
                // reads its second quoted field the same way.
                int x3 = xDefaGate + 5;
                int x4 = input2.indexOf("PPPoE", x3);
                int x2 = input2.indexOf("\",", x4);
                addresseWanExterne2 = input2.substring(input2.indexOf("\"", x2 + 2) + 1, input2.indexOf("\",", x2 + 2));
                if (addresseWanExterne2.charAt(0) == '\'' && addresseWanExterne2.charAt(addresseWanExterne2.length() - 1) == '\'') {
                    addresseWanExterne2 = addresseWanExterne2.substring(1, addresseWanExterne2.length() - 1);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Same preference as getdefaultGateway: the first address unless it reads N/A, then the
        // second, otherwise "".
        return !addresseWanExterne1.replace(" ", "").equals("N/A") ? addresseWanExterne1.replaceAll(" ", "") : (!addresseWanExterne2.replace(" ", "").equals("N/A") ? addresseWanExterne2.replaceAll(" ", "") : "");
    }

    public String getLoginUser() {
        return usernamePVC0;
    }

    public String getPassUser() {
        return passwordPVC0;
    }

    public String getLoginUser2() {
        return usernamePVC1;
    }

    public String getPassUser2() {
        return passwordPVC1;
    }

    /***********************************************************************************************
     * @return SNMP status
     **********************************************************************************************/
    public String getStatusSNMP() {
        // Returns the inherited snmp_state field unchanged.
        return snmp_state;
    }

    /***********************************************************************************************
     * @return http status
     **********************************************************************************************/
    @Override
    public String getHttp() {
        // testParseWWW is inherited; its result is also kept in the static http_state shared by
        // all instances.
        String res = testParseWWW("www.google.com");
        http_state = res;
        return http_state;
    }

    @Override
    public String getId_SSID() {
        return ssid;
    }

    @Override
    public String getLog_SSID() {
        return ssidPassword;
    }

    public String getStateWifi() {
        return state_wifi;
    }

    @Override
    public String getAdressDnsPrimary() {
        return super.getAdressDnsPrimary().replaceAll(" ", "");
    }

    @Override
    public String getAdressDnsSecondery() {
        return super.getAdressDnsSecondery().replaceAll(" ", "");
    }

    /***********************************************************************************************
     * Reads the in/out octet counters of the PPP interface over SNMP
     **********************************************************************************************/
    @Override
    public void CalculBandwidh() {

        SnmpCalcul snmpCalcul = new SnmpCalcul();
        int i;
        // Reads the interface description for indexes 1 to 12 and keeps the index whose
        // description contains ppp. The loop does not stop at a match, so the last matching index
        // wins; a failing index is logged and skipped.
        if (isMyFirstTimeToGetAtmIndex) {
            for (i = 1; i < 13; i++) {
                try {
                    String result = snmpCalcul.getResultSNMP(ip, "SNMP_COMMUNITY_PLACEHOLDER", ".1.3.6.1.2.1.2.2.1.2." + i);
                    Log.i("GCM result Snmp inetrf", "Result === " + result);
                    if (result.indexOf("ppp") > -1) {
                        isMyFirstTimeToGetAtmIndex = false;
                        k = i;
                    }
                } catch (Exception ex) {
                    Log.e("GCM mainManager Errors", "\t\tMainManager: error on calcul SNMP: " + ex.getMessage());
                }
            }
        }

        // Cleared even when no index matched, so the scan runs once per instance and k keeps its
        // earlier value, 12 by default.
        isMyFirstTimeToGetAtmIndex = false;
        // Get Octects In
        String resultIn = snmpCalcul.getResultSNMP(ip, "SNMP_COMMUNITY_PLACEHOLDER", ".1.3.6.1.2.1.2.2.1.10." + k);
        // The reply is expected as [1.3.6.1.2.1.2.2.1.10.k = value], and removing the prefix and
        // the bracket leaves the number: [1.3.6.1.2.1.2.2.1.10.12 = 5000] gives 5000. Any other
        // shape makes parseLong throw, and that exception leaves this method uncaught.
        ifInOctets = Long.parseLong(resultIn.replace("[1.3.6.1.2.1.2.2.1.10." + k + " =", "").replace("]", "").trim());

        // Get Octects Out
        String resultOut = snmpCalcul.getResultSNMP(ip, "SNMP_COMMUNITY_PLACEHOLDER", ".1.3.6.1.2.1.2.2.1.16." + k);
        // Same parsing for the outbound counter; if this one fails, the inbound counter has
        // already been updated.
        ifOutOctets = Long.parseLong(resultOut.replace("[1.3.6.1.2.1.2.2.1.16." + k + " =", "").replace("]", "").trim());

    }

    @Override
    public Long getInOctect() {
        // Returns the inherited counter as stored by the last CalculBandwidh call, which must run
        // first to get a current value.
        return ifInOctets;
    }

    @Override
    public Long getOutOctect() {
        return ifOutOctets;
    }

    /***********************************************************************************************
     * @return CRC Value
     **********************************************************************************************/
    @Override
    public String getCRC() {
        // The CRC is not read from this modem; the value returned is always "0".
        return "0";
    }

    @Override
    public int getUpAtten() {
        // Returns the inherited field as is; no method in this class sets it.
        return upAttenuation;
    }

    @Override
    public int getDownAtten() {
        return downAttenuation;
    }

    @Override
    public int getUpSnrMargin() {
        return upSnrMargin;
    }

    @Override
    public int getDownSnrMargin() {
        return downSnrMargin;
    }

    /***********************************************************************************************
     * Recreates both PPPoE interfaces with the given username and password
     * @return true if both interfaces are present afterwards
     **********************************************************************************************/
    @Override
    public boolean configLan(String newUsername, String newPassword) {
        boolean result = false;
        TelnetConnect telnetConnect = null;
        try {

            // Opens a telnet session with the same login and password used for HTTP.
            telnetConnect = new TelnetConnect(ip, log, pass, "#");

            // Both PPPoE interfaces are deleted first so the add commands below recreate them with
            // the new credentials.
            telnetConnect.sendCommand("layer3 del --intf PPPoE.0.0.0");
            telnetConnect.sendCommand("layer3 del --intf PPPoE.1.1.0");

            // Both are added on atm0.35, the first without a VLAN and the second on VLAN 101, each
            // with default route and NAT enabled.
            telnetConnect.sendCommand("layer3 add --intf atm0.35 --type PPPoE --version IPv4 --defaultroute Yes --nat Yes --username " + newUsername + " --password " + newPassword);
            telnetConnect.sendCommand("layer3 add --intf atm0.35 --type PPPoE --version IPv4 --defaultroute Yes --vlan Yes 101 --nat Yes --username " + newUsername + " --password " + newPassword);

            // Checks up to three times. When layer3 show lists both PPPoE.0.0.0 and PPPoE.1.1.0, i
            // is set to 5 to leave the loop and the result becomes true. Otherwise each missing
            // interface is added again before the next check, and after a third failed check the
            // result stays false.
            for (int i = 0; i <= 2; i++) {
                String showPPP = telnetConnect.sendCommand("layer3 show");
                if (showPPP.indexOf("PPPoE.0.0.0") > -1 && showPPP.indexOf("PPPoE.1.1.0") > -1) {
                    i = 5;
                    result = true;
                } else {
                    if (showPPP.indexOf("PPPoE.0.0.0") == -1) {
                        telnetConnect.sendCommand("layer3 add --intf atm0.35 --type PPPoE --version IPv4 --defaultroute Yes --nat Yes --username " + newUsername + " --password " + newPassword);
                    }
                    if (showPPP.indexOf("PPPoE.1.1.0") == -1) {
                        telnetConnect.sendCommand("layer3 add --intf atm0.35 --type PPPoE --version IPv4 --defaultroute Yes --vlan Yes 101 --nat Yes --username " + newUsername + " --password " + newPassword);
                    }
                }
            }
            telnetConnect.disconnect();
        } catch (Exception ex) {
            // Any telnet failure, including one while the session is being opened, returns false;
            // the session is closed only if it was opened.
            Log.e("GCM config AR-5340", "Error telnet: " + ex.getMessage());
            if (telnetConnect != null) {
                telnetConnect.disconnect();
            }
        }

        return result;
    }

    /***********************************************************************************************
     * Sets the modem's password
     **********************************************************************************************/
    public void setPasswordMainManager(String newPass) {
        // Only this class's pass changes. Later HTTP and telnet calls here use the new password,
        // while the values handed to the superclass constructor stay as they were.
        pass = newPass;
    }

    /***********************************************************************************************
     * @return Currect channel
     **********************************************************************************************/
    public String getCurrectChannel() {
        return canal_wifi;
    }

    /***********************************************************************************************
     * Reboots the modem over telnet
     **********************************************************************************************/
    @Override
    public boolean Reboot() {
        // The result reflects only whether the telnet session could be opened.
        boolean result = true;

        // Telnet request
        TelnetConnect net = null;
        try {
            net = new TelnetConnect(ip, log, pass, "#");
        } catch (Exception ex) {
            result = false;
            Log.e("GCM Reboot AR-5340", "Error telnet: " + ex.getMessage());
        }

        try {
            // If opening failed, net is null and this call throws; that is caught and logged
            // below. A failure while sending reboot is logged too but leaves the result true.
            net.sendCommand("reboot");
            net.disconnect();

        } catch (Exception ex) {
            Log.e("GCM Reboot AR-5340", "Error telnet: " + ex.getMessage());
        }

        return result;
    }

    /***********************************************************************************************
     * @return getStatusWAN
     **********************************************************************************************/
    @Override
    public String getStatusWAN() {
        System.out.println("Methode status wan interface ");

        // Reset on each call; only an exception while matching leaves it empty.
        wanInterfaceStatus = "";

        try {
            // Matches the inherited CONNECTED pattern against the lower-cased stored page; any
            // match gives "up" and no match gives "ppp down".
            String input = devGettedValue.toLowerCase();
            Matcher connected = CONNECTED.matcher(input);
            int xInterface = connected.find() ? connected.start() : -1;
            System.out.println("Input: \n" + input + "\nxInterface: " + xInterface);
            if (xInterface != -1)
                wanInterfaceStatus = "up";
            else
                wanInterfaceStatus = "ppp down";

        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("\t\tMainManager: error on get status Externe WAN: " + ex.getMessage());
        }

        return wanInterfaceStatus;
    }

}
