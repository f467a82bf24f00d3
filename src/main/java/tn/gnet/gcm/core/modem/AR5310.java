/*
 * Reads status and statistics from a modem by scraping its web pages over HTTP, querying SNMP
 * interface counters, and sending telnet commands. Most parsers remove CRLF (and often spaces),
 * locate a label, take the text of the next <td> cell and strip one pair of surrounding single
 * quotes. getDebitUpStreamStream fetches info.html and stores it in the static sharedInfoHtml,
 * which the MAC, default-gateway, DNS and downstream readers then parse, so it must run first for
 * their results to be current. Many results live in static fields shared by every instance.
 * Network and parsing failures are caught inside the method that hits them and leave an empty, "0"
 * or earlier value.
 */
package tn.gnet.gcm.core.modem;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tn.gnet.gcm.util.HttpConnect;
import tn.gnet.gcm.util.SnmpCalcul;
import tn.gnet.gcm.util.TelnetConnect;

/**
 * Reuses the CT5071T constructor and inherited counters and line metrics, but reads values from
 * this modem's own page names and layouts.
 */
public class AR5310 extends CT5071T {

    /**
     * Own copies of the connection settings; every HTTP and telnet call in this class reads these,
     * so setPasswordMainManager affects all later calls here.
     */
    private String ip;
    private String log;
    private String pass;

    /**
     * Static, so the wifi client list from getMacConnect is shared by every AR5310 instance and is
     * overwritten by the most recent call.
     */
    static String resConnWifi;
    /**
     * state_wifi starts as "0" and is what getStateWifi returns.
     */
    static String id_SSID = "", log_SSID = "", type_cryp_SSID = "", state_wifi = "0", input2 = "";
    /**
     * SNMP interface index for the octet counters; 3 is used until CalculBandwidh finds an
     * interface whose description contains "atm".
     */
    static int k = 3;
    /**
     * Static values shared by all instances; nameInterfacePPP is switched between "ppp0.1" and
     * "ppp1.2" by getdefaultGateway depending on which gateway field was used.
     */
    private static String addresseWanExterne = "", adressDefaultgateway1 = "", adressDefaultgateway2 = "", adressDnsPrimary = "",
            adressDnsSecondery = "", debitDownloadStream = "0", debitUploadStream = "0", sharedInfoHtml = "", nameInterfacePPP = "ppp0.1";
    private String usernamePVC0 = "", passwordPVC0 = "", usernamePVC1 = "", passwordPVC1 = "",
            ssid = "", ssidPassword = "", adressMacModem = "", adressIpConnectModem = "";
    /**
     * Per instance, so each new object scans the SNMP interface list once in CalculBandwidh before
     * reusing k.
     */
    boolean isMyFirstTimeToGetAtmIndex = true;
    String wanInterfaceStatus = "";
    private String adressDefaultgateway = "";
    /**
     * Keeps the last CRC value read; if a later page has no second "CRC Errors" label, this
     * earlier value is returned again.
     */
    private String crc = "0";

    public AR5310(String ip, String log, String pass) {
        super(ip, log, pass);
        System.out.println("Instancier la classe AR5310");
        this.ip = ip;
        this.log = log;
        this.pass = pass;

    }

    public String getLoginUser() {
        return this.usernamePVC0;
    }

    public String getPassUser() {
        return this.passwordPVC0;
    }

    public String getLoginUser2() {
        return this.usernamePVC1;
    }

    public String getPassUser2() {
        return this.passwordPVC1;
    }

    @Override
    public String getId_SSID() {
        return this.ssid;
    }

    @Override
    public String getLog_SSID() {
        return this.ssidPassword;
    }

    @Override
    public boolean configLan(String user, String passUser) {
        Log.i("GCM config", "lancement du telnet: " + user);
        TelnetConnect telnetConnect;
        String result = "";
        boolean res = false;
        try {
            telnetConnect = new TelnetConnect(this.ip, this.log, this.pass, " >");
            result = telnetConnect.sendCommand("tftp -p -t f -f ar5310.conf " + user + " 5200");
            telnetConnect.disconnect();
            Log.i("GCM config", "result telnet: " + result);
        } catch (Exception ex) {
            Log.e("GCM config AR-5340", "Error telnet: " + ex.getMessage());
        }
        if (result.indexOf("backed") > -1) {
            res = true;
        }
        return res;
    }

    @Override
    public String getAdressMac() {
        // Parses the cached info page, so it reflects the page fetched by the last
        // getDebitUpStreamStream call. If the ">MACAddress<" label is missing, the previous
        // adressMacModem is kept, and a parse exception clears it to "".
        String finalized;
        try {// Get Url Details
            String str = sharedInfoHtml;
            str = str.replace("\r\n", "");
            str = str.replace(" ", "");
            int xMac = str.indexOf(">MACAddress<", 0);
            if (xMac != -1) {
                System.out.println(xMac);
                int x = str.indexOf("<td>", xMac);
                // Takes the text from just after the first ">" following the cell start up to
                // "</td>"; for "<td>00:11:22:33:44:55</td>" this gives "00:11:22:33:44:55".
                adressMacModem = str.substring(str.indexOf(">", x) + 1, str.indexOf("</td>", x));
                if (adressMacModem.length() > 3 && adressMacModem.charAt(0) == '\'' && adressMacModem.charAt(adressMacModem.length() - 1) == '\'') {
                    adressMacModem = adressMacModem.substring(1, adressMacModem.length() - 1);
                }
            }
            System.out.println("Résultat:  " + adressMacModem);
        } catch (Exception e) {
            adressMacModem = "";

        }
        // A cell of "N/A" is reported as "".
        finalized = (!adressMacModem.equals("N/A")) ? adressMacModem.replaceAll(" ", "") : "";
        return finalized;
    }

    @Override
    public String getMacConnect() {
        // Reset on every call; if parsing throws partway, the rows collected so far are still
        // returned.
        resConnWifi = "";
        try {
            HttpConnect httpConnect = new HttpConnect(ip, log, pass);
            String input = httpConnect.fetchURL("http://" + this.ip + "/wlstationlist.cmd");
            //Chercher aprés le 1er table dans la page web
            int xStartListConnectedModem = input.indexOf("SSID ", 0);
            // Rows are read only between the first "SSID " and the next "</table>", so other
            // tables on the page are not scanned.
            int xLimitkListConnectedModem = input.indexOf("</table>", xStartListConnectedModem);
            System.out.println("value black list index!!!!!!!!!!!!: " + xStartListConnectedModem);
            int indexLocation = xStartListConnectedModem;
            boolean finished = true;
            while (finished) {
                int nbrOccur = input.indexOf("<tr>", indexLocation);
                // Ends the walk when the next "<tr>" is missing (-1) or lies at or past the table
                // end; a missing "SSID " start (-1) also ends it, because -1 is not greater than
                // -1.
                if (nbrOccur < xLimitkListConnectedModem && nbrOccur > xStartListConnectedModem) {
                    int x = input.indexOf("<td>", nbrOccur);
                    String row = input.substring(nbrOccur, input.indexOf("</tr>", nbrOccur));
                    int findYes = row.indexOf("Yes");
                    if (x != -1) {
                        // The first cell of the row gives the entry text.
                        String res = input.substring(input.indexOf(">", x) + 1, input.indexOf("</td>", x));
                        if (res.length() > 1 && res.charAt(0) == '\'' && res.charAt(res.length() - 1) == '\'') {
                            res = res.substring(1, res.length() - 1);
                        }
                        // A "MAC Restrict Mode:" cell ends the list before any further rows are
                        // read.
                        if (res.indexOf("MAC Restrict Mode:") > -1) {
                            finished = false;
                        } else if (findYes > -1) {
                            // Only rows containing "Yes" anywhere are listed. Each entry is the
                            // row's first cell, one per line, with both spellings of the centering
                            // tag and "&nbsp" removed.
                            resConnWifi += res.replace("<p align=center>", "").replace("<palign=center>", "").replace("&nbsp", "") + "\n";
                        }
                    } else {
                        finished = false;
                    }
                } else {
                    finished = false;
                }

                // Moves past the current "<tr>" (4 characters) so the next search finds the
                // following row.
                indexLocation = nbrOccur + 4;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("\t\tAR5310: Error on get MAC Connect: " + e.getMessage());
        }
        System.out.println("AR5310: Les utilisateurs connecté au modem via wifi: " + resConnWifi);
        return resConnWifi;
    }

    @Override
    public String getArpTable() {
        // "nada" marks a failed fetch; getAdressConnecteModem checks for it and then skips ARP
        // filtering.
        String arpTable = "nada";
        try {
            HttpConnect httpConnect = new HttpConnect(ip, log, pass);
            String input = httpConnect.fetchURL("http://" + this.ip + "/arpview.cmd");
            // Keeps the page from the first "<table" up to, but not including, the first
            // "</table>"; if either is missing, substring throws and "nada" is returned.
            arpTable = input.substring(input.indexOf("<table"), input.indexOf("</table>"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return arpTable;
    }

    @Override
    public String getAdressConnecteModem() {
        try {
            String arptable = this.getArpTable();
            adressIpConnectModem = "";
            HttpConnect httpConnect = new HttpConnect(ip, log, pass);
            //Chercher aprés le 1er table dans la page web
            String input = httpConnect.fetchURL("http://" + this.ip + "/dhcpinfo.html");
            // The scan covers rows after the "MAC Address" header and before the next "</table>",
            // walking "<tr>" rows the same way as getMacConnect.
            int xStartListConnectedModem = input.indexOf("MAC Address", 0);
            int xLimitkListConnectedModem = input.indexOf("</table>", xStartListConnectedModem);
            int indexLocation = xStartListConnectedModem;
            boolean finished = true;
            while (finished) {
                int nbrOccur = input.indexOf("<tr>", indexLocation);
                if (nbrOccur < xLimitkListConnectedModem && nbrOccur > xStartListConnectedModem) {
                    int x = input.indexOf("<td>", nbrOccur);
                    if (x != -1) {
                        // The text runs from the first cell's content to "</tr>", so it holds the
                        // rest of the row, inner cell tags included.
                        String res = input.substring(input.indexOf(">", x) + 1, input.indexOf("</tr>", x));
                        if (res.charAt(0) == '\'' && res.charAt(res.length() - 1) == '\'') {
                            res = res.substring(1, res.length() - 1);
                        }
                        if (res.indexOf("MAC Restrict Mode:") > -1) {
                            finished = false;
                        } else {
                            if (!arptable.equals("nada")) {
                                Pattern pattern = Pattern.compile("([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
                                        + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
                                        + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
                                        + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])");
                                Matcher matcher = pattern.matcher(res);
                                if (matcher.find()) {
                                    System.out.println("*************" + res);
                                    if (inArpTable(arptable, matcher.group())) {
                                        adressIpConnectModem += res + "\n";
                                    }
                                }
                            } else {
                                adressIpConnectModem += res + "\n";
                            }
                        }
                    } else {
                        finished = false;
                    }
                } else {
                    finished = false;
                }
                indexLocation = nbrOccur + 4;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("\t\tAR5310: Error on get Adress connecté to Modem: " + e.getMessage());
        }
        System.out.println("Les utilisateurs connecté au modem: " + adressIpConnectModem);
        return adressIpConnectModem;
    }

    public String getStateWifi() {
        return state_wifi;
    }

    @Override
    public void CalculBandwidh() {
        try {
            String interfTrouve = "atm";
            SnmpCalcul snmpCalcul = new SnmpCalcul();
            if (isMyFirstTimeToGetAtmIndex == true) {
                for (int i = 1; i < 10; i++) {
                    try {
                        String result = snmpCalcul.getResultSNMP(this.ip, "ctGNetRo", ".1.3.6.1.2.1.2.2.1.2." + i);
                        Log.i("GCM result Snmp inetrf", "Result === " + result);
                        if (result.indexOf(interfTrouve) > -1) {
                            isMyFirstTimeToGetAtmIndex = false;
                            k = i;
                        }
                    } catch (Exception ex) {
                        Log.e("GCM mainManager Errors", "\t\tMainManager: error on calcul SNMP: " + ex.getMessage());
                    }
                }
            }
            // Set even when no interface matched, so the scan runs at most once per instance and k
            // keeps its earlier value.
            isMyFirstTimeToGetAtmIndex = false;
            String InOctect = snmpCalcul.getResultSNMP(this.ip, "ctGNetRo", ".1.3.6.1.2.1.2.2.1.10." + k);
            // Strips the OID prefix and closing bracket from the SNMP reply;
            // "[1.3.6.1.2.1.2.2.1.10.3 = 12345]" with k=3 becomes "12345" and parses to 12345.
            ifInOctets = Long.parseLong(InOctect.replace("[1.3.6.1.2.1.2.2.1.10." + k + " =", "").replace("]", "").trim());
            String OutOctect = snmpCalcul.getResultSNMP(this.ip, "ctGNetRo", ".1.3.6.1.2.1.2.2.1.16." + k);
            ifOutOctets = Long.parseLong(OutOctect.replace("[1.3.6.1.2.1.2.2.1.16." + k + " =", "").replace("]", "").trim());
        } catch (Exception e) {
            // Any failure in the counter reads sets both counters to 0 rather than keeping stale
            // values.
            ifOutOctets = 0L;
            ifInOctets = 0L;
            Log.i("Error AR5310", "Calcul Bandwidth");
        }
    }

    @Override
    public Long getInOctect() {
        return ifInOctets;
    }

    @Override
    public Long getOutOctect() {
        return ifOutOctets;
    }

    @Override
    public int getUpAtten() {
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

    @Override
    public String getIpExternWAN() {
        addresseWanExterne = "";

        try {
            HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
            String str = httpConnect.fetchURL("http://" + this.ip + "/wancfg.cmd?action=view");
            // retirer les espaces et les nouvelles lignes
            str = str.replace("\r\n", "");
            str = str.replace(" ", "");

            int xMac = str.indexOf("Connected", 0);
            if (xMac != -1) {
                // trouver le premier <td>
                int x = str.indexOf("<td>", xMac);
                // The cell content starts right after the four-character "<td>".
                addresseWanExterne = str.substring(x + 4, str.indexOf("</td>", x));
                if (addresseWanExterne.length() > 3 && addresseWanExterne.charAt(0) == '\'' && addresseWanExterne.charAt(addresseWanExterne.length() - 1) == '\'') {
                    addresseWanExterne = addresseWanExterne.substring(1, addresseWanExterne.length() - 1);

                }

            }
        } catch (Exception e) {
            System.out.println("\t\tAR5310: Error on get Ip @ extern WAN: " + e.getMessage());
            e.printStackTrace();
        }
        return addresseWanExterne.replaceAll(" ", "");
    }

    @Override
    public String getdefaultGateway() {
        // adressDefaultgateway1 and 2 are static, so they are reset before each read.
        adressDefaultgateway1 = adressDefaultgateway2 = "";
        String finalized = "";
        try {// Get Url Details
            String str = sharedInfoHtml;
            str = str.replace("\r\n", "");
            str = str.replace(" ", "");
            int xDefaGate = str.indexOf("DefaultGateway:", 0);
            if (xDefaGate != -1) {
                int x1 = str.indexOf("dfltGw", xDefaGate);
                // The value starts three characters after the "=" that follows dfltGw and ends one
                // character before the next ";".
                adressDefaultgateway1 = str.substring(str.indexOf("=", x1) + 3, str.indexOf(";", x1) - 1);
                if (adressDefaultgateway1.charAt(0) == '\'' && adressDefaultgateway1.charAt(adressDefaultgateway1.length() - 1) == '\'') {
                    adressDefaultgateway1 = adressDefaultgateway1.substring(1, adressDefaultgateway1.length() - 1);

                }

                int x2 = str.indexOf("dfltGwIfc", xDefaGate);
                // For dfltGwIfc the value starts two characters after its "=", one fewer than for
                // dfltGw.
                adressDefaultgateway2 = str.substring(str.indexOf("=", x2) + 2, str.indexOf(";", x2) - 1);
                if (adressDefaultgateway2.charAt(0) == '\'' && adressDefaultgateway2.charAt(adressDefaultgateway2.length() - 1) == '\'') {
                    adressDefaultgateway2 = adressDefaultgateway2.substring(1, adressDefaultgateway2.length() - 1);
                }
            }
        } catch (Exception e) {
            System.out.println("\t\tAR5310: Error on get DG: " + e.getMessage());
            e.printStackTrace();
        }

        //Utilisation du DG
        if (adressDefaultgateway1.replace(" ", "").indexOf("nbsp") == -1) {
            finalized = adressDefaultgateway1.replaceAll(" ", "");
            nameInterfacePPP = "ppp0.1";
        } else if (!adressDefaultgateway2.replace(" ", "").equals("&nbsp")) {
            finalized = adressDefaultgateway2.replaceAll(" ", "");
            nameInterfacePPP = "ppp1.2";
        }

        // Chosen values of one or two characters skip the routing lookup and return "".
        if (finalized.length() > 2) {
            //try chercher parmi table
            String gatewayInterface = finalized;
            finalized = "";
            try {
                HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
                //Chercher aprés le 1er table dans la page web
                String input = httpConnect.fetchURL("http://" + this.ip + "/rtroutecfg.cmd?action=view");
                int xStartListConnectedModem = input.indexOf("Interface", 0);
                int xLimitkListConnectedModem = input.indexOf("</table>", xStartListConnectedModem);
                int indexLocation = xStartListConnectedModem;
                boolean finished = true;
                while (finished) {
                    int nbrOccur = input.indexOf("<tr>", indexLocation);
                    if (nbrOccur < xLimitkListConnectedModem && nbrOccur > xStartListConnectedModem) {
                        int x = input.indexOf("<td>", nbrOccur);
                        if (x != -1) {
                            // adress ip Destination
                            String resAdresse = input.substring(input.indexOf(">", x) + 1, input.indexOf("</td>", x));
                            if (resAdresse.charAt(0) == '\'' && resAdresse.charAt(resAdresse.length() - 1) == '\'') {
                                resAdresse = resAdresse.substring(1, resAdresse.length() - 1);
                            }
                            // adress ip Gateway
                            int x3 = input.indexOf("<td>", x + 3);
                            x3 = input.indexOf("<td>", x3 + 3);
                            x3 = input.indexOf("<td>", x3 + 3);
                            String resGeteway = input.substring(input.indexOf(">", x3) + 1, input.indexOf("</td>", x3));
                            if (resGeteway.charAt(0) == '\'' && resGeteway.charAt(resGeteway.length() - 1) == '\'') {
                                resGeteway = resGeteway.substring(1, resGeteway.length() - 1);
                            }
                            //Interface
                            int x6 = input.indexOf("<td>", x3 + 3);
                            x6 = input.indexOf("<td>", x6 + 3);
                            x6 = input.indexOf("<td>", x6 + 3);
                            String resInterface = input.substring(input.indexOf(">", x6) + 1, input.indexOf("</td>", x6));
                            if (resInterface.charAt(0) == '\'' && resInterface.charAt(resInterface.length() - 1) == '\'') {
                                resInterface = resInterface.substring(1, resInterface.length() - 1);
                            }
                            // A first cell containing "Interface" ends the scan.
                            if (resAdresse.indexOf("Interface") > -1) {
                                finished = false;
                            } else if ((resGeteway.indexOf("H") > -1) && (resInterface.indexOf(gatewayInterface) > -1)) {

                                finalized = resAdresse;
                            }

                        } else {
                            finished = false;
                        }
                    } else {
                        finished = false;
                    }
                    indexLocation = nbrOccur + 4;
                }
            } catch (Exception e) {
                System.out.println("\t\tAR5310: Error on get DG 2: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return finalized;
    }

    public void setPasswordMainManager(String newPass) {
        this.pass = newPass;
    }

    @Override
    public String getStatusWAN() {
        wanInterfaceStatus = "";
        try {
            HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
            String str = httpConnect.fetchURL("http://" + this.ip + "/wancfg.cmd?action=view");
            // retirer les nouvelles lignes
            str = str.replace("\r\n", "").toLowerCase();

            Matcher connected = CONNECTED.matcher(str);
            int xInterface = connected.find() ? connected.start() : -1;
            if (xInterface != -1) {
                // trouver le premier <td>
                int x = str.indexOf("<td>", xInterface);
                String wanIp = "";
                try {
                    wanIp = str.substring(x + 4, str.indexOf("</td>", x));
                    if (wanIp.length() > 3 && wanIp.charAt(0) == '\'' && wanIp.charAt(wanIp.length() - 1) == '\'') {
                        wanIp = wanIp.substring(1, wanIp.length() - 1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (wanIp.length() > 9) {
                    wanInterfaceStatus = "connected";
                }
            } else {
                wanInterfaceStatus = "connecting";
            }
        } catch (Exception e) {
            System.out.println("\t\tAR5310: Error on get status Externe WAN: " + e.getMessage());
            e.printStackTrace();
        }
        return wanInterfaceStatus;
    }

    @Override
    public void getAdressDNS() {
        try {
            // Get Url Details
            String str = sharedInfoHtml;
            str = str.replace("\r\n", "");
            str = str.replace(" ", "");
            int xPrimDns = str.indexOf("PrimaryDNSServer:", 0);
            if (xPrimDns != -1) {
                int x = str.indexOf("<td>", xPrimDns);
                adressDnsPrimary = str.substring(x + 4, str.indexOf("</td>", x));
                if (adressDnsPrimary.charAt(0) == '\'' && adressDnsPrimary.charAt(adressDnsPrimary.length() - 1) == '\'') {
                    adressDnsPrimary = adressDnsPrimary.substring(1, adressDnsPrimary.length() - 1);
                }
            }

            int xSecDns = str.indexOf("SecondaryDNSServer:", 0);
            if (xSecDns != -1) {
                int x = str.indexOf("<td>", xSecDns);
                adressDnsSecondery = str.substring(x + 4, str.indexOf("</td>", x));
                if (adressDnsSecondery.charAt(0) == '\'' && adressDnsSecondery.charAt(adressDnsSecondery.length() - 1) == '\'') {
                    adressDnsSecondery = adressDnsSecondery.substring(1, adressDnsSecondery.length() - 1);
                }

            }
            System.out.println("Adress DNS1: " + adressDnsPrimary + "*****" + adressDnsSecondery);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("\t\tMainManager: error on get @ DNS: " + e.getMessage());
        }

    }

    @Override
    public String getAdressDnsPrimary() {
        this.getAdressDNS();
        return adressDnsPrimary.replaceAll(" ", "").replace("&nbsp", "");
    }

    @Override
    public String getAdressDnsSecondery() {
        return adressDnsSecondery.replaceAll(" ", "").replace("&nbsp", "");
    }

    public static String getSharedInfoHtml() {
        return sharedInfoHtml;
    }

    @Override
    public String getDebitUpStreamStream() {
        debitUploadStream = "0";

        try {
            HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
            String str = httpConnect.fetchURL("http://" + this.ip + "/info.html");
            str = str.replace("\r\n", "");
            str = str.replace(" ", "");
            // retirer les espaces et les nouvelles lignes

            sharedInfoHtml = str;
            int xUpStream = str.indexOf("LineRate-Upstream(Kbps):", 0);
            if (xUpStream != -1) {
                int x = str.indexOf("<td>", xUpStream);
                // "<td>1024</td>" after the label yields "1024".
                debitUploadStream = str.substring(x + 4, str.indexOf("</td>", x));
                if (debitUploadStream.charAt(0) == '\'' && debitUploadStream.charAt(debitUploadStream.length() - 1) == '\'') {
                    debitUploadStream = debitUploadStream.substring(1, debitUploadStream.length() - 1);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("\t\tMainManager: error on get debit up stream: " + e.getMessage());
        }
        // A "&nbsp" cell reports a rate of "0".
        return (!debitUploadStream.equals("&nbsp")) ? debitUploadStream.replaceAll(" ", "") : "0";
    }

    @Override
    public String getDebitDownStreamStream() {
        debitDownloadStream = "0";

        try {// Get Url Details
            String str = sharedInfoHtml;
            str = str.replace("\r\n", "");
            str = str.replace(" ", "");
            int xDownStream = str.indexOf("LineRate-Downstream(Kbps):", 0);
            System.out.println(xDownStream + "");
            if (xDownStream != -1) {
                int x = str.indexOf("<td>", xDownStream);
                debitDownloadStream = str.substring(x + 4, str.indexOf("</td>", x));
                if (debitDownloadStream.charAt(0) == '\'' && debitDownloadStream.charAt(debitDownloadStream.length() - 1) == '\'') {
                    debitDownloadStream = debitDownloadStream.substring(1, debitDownloadStream.length() - 1);
                }
            }
            System.out.println(debitDownloadStream);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("\t\tMainManager: error on get debit down stream: " + e.getMessage());
        }
        return (!debitDownloadStream.equals("&nbsp")) ? debitDownloadStream.replaceAll(" ", "") : "0";
    }

    public String getCurrectChannel() {

        String canal_wifi = "";
        try {
            HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
            String str = httpConnect.fetchURL("http://" + this.ip + "/wlcfgadv.html");
            str = str.replace("\r\n", "");
            //chercher channel
            int xCanalWifi = str.indexOf("channel =", 0);
            if (xCanalWifi > -1) {
                try {
                    // Takes the text after the first single quote and stops one character before
                    // the next ";", so "channel = '6';" gives "6".
                    String result_canal_wifi = str.substring(str.indexOf("'", xCanalWifi) + 1, str.indexOf(";", xCanalWifi + 1) - 1);
                    System.out.println("je suis en mode channel: " + result_canal_wifi);
                    if (result_canal_wifi.charAt(0) == '\'' && result_canal_wifi.charAt(result_canal_wifi.length() - 1) == '\'') {
                        result_canal_wifi = result_canal_wifi.substring(1, result_canal_wifi.length() - 1);
                    }
                    canal_wifi = result_canal_wifi;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    canal_wifi = "Auto";
                }
            }
        } catch (Exception e) {
            canal_wifi = "Auto";
            e.printStackTrace();
            System.out.println("\t\tMainManager: error on get canal wifi: " + e.getMessage());
        }
        System.out.println("je suici!!!!!!!!!!!!!" + canal_wifi);
        return canal_wifi;
    }

    @Override
    public String getCRC() {
        try {// Get Url Details
            HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
            String str = httpConnect.fetchURL("http://" + this.ip + "/statsadsl.html");
            // Searches for a second "CRC Errors" by starting 10 characters (the label's length)
            // after the first, so the value after the second label is used.
            int xDefaGate = str.indexOf("CRC Errors", str.indexOf("CRC Errors", 0) + 10);
            System.out.println("value CRC index!!!!!!!!!!!!: " + xDefaGate);

            if (xDefaGate != -1) {
                int x1 = str.indexOf("<td>", xDefaGate);
                // Takes the first cell after that label as the CRC count, with quotes stripped and
                // spaces removed on return.
                crc = str.substring(str.indexOf(">", x1) + 1, str.indexOf("</td>", x1));
                if (crc.charAt(0) == '\'' && crc.charAt(crc.length() - 1) == '\'') {
                    crc = crc.substring(1, crc.length() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("\t\tMainManager: error on get crc: " + e.getMessage());
        }
        System.out.println("value CRC!!!!!!!!!!!!: " + crc);
        // A "&nbsp" cell is reported as "0".
        return (!crc.replace(" ", "").equals("&nbsp")) ? crc.replace(" ", "") : "0";
    }

    @Override
    public boolean Reboot() {
        boolean res = true;
        TelnetConnect telnetConnect = null;
        try {
            telnetConnect = new TelnetConnect(this.ip, this.log, this.pass, " >");
        } catch (Exception ex) {
            res = false;
            Log.e("GCM Reboot AR-5310", "Error telnet: " + ex.getMessage());
        }
        try {
            telnetConnect.sendCommand("reboot");
            telnetConnect.disconnect();
        } catch (Exception ex) {
            Log.e("GCM Reboot AR-5310", "Error telnet: " + ex.getMessage());
        }
        return res;
    }
}
