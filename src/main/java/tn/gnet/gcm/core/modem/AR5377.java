/*
 * Controls one modem model through its web pages, SNMP and telnet, overriding getters and actions
 * of CT5071T. Most queries open a fresh HttpConnect with the stored ip, login and password, fetch
 * one CGI page, and cut values out of the HTML by finding a label and then the text between the
 * next <td> and </td>, dropping single quotes that wrap it. Table pages (wireless stations, DHCP
 * leases, routes) are walked row by row from a header label to the following </table>. Several
 * results live in static fields, so they are shared by all instances and overwritten by each call.
 */
package tn.gnet.gcm.core.modem;

import android.util.Log;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tn.gnet.gcm.util.HttpConnect;
import tn.gnet.gcm.util.SnmpCalcul;
import tn.gnet.gcm.util.TelnetConnect;

public class AR5377 extends CT5071T {

	/**
	 * Built up by getMacConnect, one station per line, and reset to "" at the start of each of its
	 * calls.
	 */
	static String resConnWifi;

	static String id_SSID = "";
	static String log_SSID = "";
	static String type_cryp_SSID = "";
	static String state_wifi = "0";
	static String input2 = "";
	private static String addresseWanExterne = "";
	private static String adressDefaultgateway1 = "";
	private static String adressDefaultgateway2 = "";
	static String canal_wifi = "";
	private String usernamePVC0 = "";
	private String passwordPVC0 = "";
	private String usernamePVC1 = "";
	private String passwordPVC1 = "";
	private String ssid = "";
	private String ssidPassword = "";
	private String adressMacModem = "";
	private String adressIpConnectModem = "";
	String wanInterfaceStatus = "";
	/**
	 * Copies of the constructor arguments that every request in this class uses; the setters below
	 * change these copies.
	 */
	private String ip;
	private String log;
	private String pass;

	public AR5377(String ip, String log, String pass) {
		super(ip, log, pass);
		System.out.println("Instancier la classe AR5377");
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

	/**
	 * Pushes one PPPoE user and password to two WAN services by replaying the web configuration
	 * pages in order: wancfg.cmd, a service selection in wansrvc.cmd, options in pppoe.cgi,
	 * credentials and PPP options in ifcdns.cgi, DNS in ntwksum2.cgi, then wancfg.cmd?action=add.
	 * The first service is tagged with VLAN 101 (ppp0_1.101), the second (ppp1_2) is not. An
	 * exception at any step skips the remaining requests and returns false, so earlier steps may
	 * already have been applied.
	 */
	@Override
	public boolean configLan(String user, String passUser) {
		boolean result;
		try {
			HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
			System.out.println(user);
			// Encoded so that '&', '=' or spaces in the credentials cannot split the query string;
			// for example "a&b" is sent as "a%26b".
			String userParam = URLEncoder.encode(user, "UTF-8");
			String passUserParam = URLEncoder.encode(passUser, "UTF-8");

			httpConnect.fetchURL("http://" + this.ip + "/wancfg.cmd");
			httpConnect.fetchURL("http://" + this.ip
					+ "/wansrvc.cmd?serviceId=1&wanIfName=ppp0_1.101&ntwkPrtcl=0&srvcStr=pppoe_0_0_35_1.101.101&conId=1");
			httpConnect.fetchURL("http://" + this.ip
					+ "/pppoe.cgi?enblEnetWan=0&ntwkPrtcl=0&enVlanMux=1&vlanMuxId=101&vlanMuxPr=0&serviceName=pppoe_0_0_35_1.101.101");

			httpConnect.fetchURL("http://" + this.ip + "/ifcdns.cgi" + "?pppUserName=" + userParam + "&" + "pppPassword="
					+ passUserParam + "&" + "enblOnDemand=0" + "&" + "pppTimeOut=0" + "&" + "useStaticIpAddress=0" + "&"
					+ "pppLocalIpAddress=0.0.0.0" + "&" + "pppIpExtension=0" + "&" + "enblNat=1" + "&"
					+ "enblFirewall=1" + "&" + "pppoeMTU=1492" + "&" + "enblFullcone=0" + "&" + "pppAuthMethod=0" + "&"
					+ "pppServerName=" + "&" + "pppAuthErrorRetry=0" + "&" + "enblPppDebug=0" + "&" + "pppToBridge=1"
					+ "&" + "enblIgmp=0");

			System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!" + user + "!!!!!!!!!!!!!!!!!!!!!!!!!" + "****");
			httpConnect.fetchURL("http://" + this.ip + "/ntwksum2.cgi?dnsIfc=ppp1_2&dnsPrimary=0.0.0.0&dnsSecondary=0.0.0.0");
			httpConnect.fetchURL("http://" + this.ip + "/wancfg.cmd?action=add");

			httpConnect.fetchURL("http://" + this.ip + "/wancfg.cmd");
			httpConnect.fetchURL("http://" + this.ip + "/wansrvc.cmd?serviceId=1&wanIfName=ppp1_2&ntwkPrtcl=0&srvcStr=pppoe_0_0_35_2&conId=2");
			httpConnect.fetchURL("http://" + this.ip + "/pppoe.cgi" + "?enblEnetWan=0" + "&ntwkPrtcl=0" + "&serviceName=pppoe_0_0_35_2");

			httpConnect.fetchURL("http://" + this.ip + "/ifcdns.cgi" + "?pppUserName=" + userParam + "&" + "pppPassword=" + passUserParam
					+ "&" + "enblOnDemand=0" + "&" + "pppTimeOut=0" + "&" + "useStaticIpAddress=0" + "&"
					+ "pppLocalIpAddress=0.0.0.0" + "&" + "pppIpExtension=0" + "&" + "enblNat=1" + "&" + "enblFirewall=1"
					+ "&" + "pppoeMTU=1492" + "&" + "enblFullcone=0" + "&" + "pppAuthMethod=0" + "&" + "pppServerName="
					+ "&" + "pppAuthErrorRetry=0" + "&" + "enblPppDebug=0" + "&" + "pppToBridge=1" + "&" + "enblIgmp=0");

			httpConnect.fetchURL("http://" + this.ip + "/ntwksum2.cgi?dnsIfc=ppp1_2&dnsPrimary=0.0.0.0&dnsSecondary=0.0.0.0");
			httpConnect.fetchURL("http://" + this.ip + "/wancfg.cmd?action=add");
			result = true;
		} catch (Exception e) {
			result = false;
			System.out.println("\t\tAR5377: Error on config LAN: " + e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Removing CR/LF and every space turns the label "MAC Address:" into "MACAddress:" before it
	 * is searched. When the label is missing or an exception occurs, the value left from an
	 * earlier call is returned, which starts as "".
	 */
	@Override
	public String getAdressMac() {
		try {
			HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
			String input = httpConnect.fetchURL("http://" + this.ip + "/info.cgi");
			input = input.replace("\r\n", "").replace(" ", "");
			int xMac = input.indexOf("MACAddress:", 0);
			if (xMac != -1) {
				int x = input.indexOf("<td>", xMac);
				// x + 4 skips the four characters of "<td>".
				this.adressMacModem = input.substring(x + 4, input.indexOf("</td>", x));
				// Strips one pair of wrapping quotes, e.g. "'aa:bb'" becomes "aa:bb".
				if (this.adressMacModem.length() > 3 && this.adressMacModem.charAt(0) == '\''
						&& this.adressMacModem.charAt(this.adressMacModem.length() - 1) == '\'') {
					this.adressMacModem = this.adressMacModem.substring(1, this.adressMacModem.length() - 1);
				}
			}
		} catch (Exception e) {
			System.out.println("\t\tAR5377: Error on get All Adress MAC: " + e.getMessage());
			e.printStackTrace();
		}
		return this.adressMacModem;
	}

	/**
	 * Lists wireless stations from wlstationlist.cmd: after the first "SSID " header, the first
	 * cell of each <tr> before that table's </table> becomes one line of the result. The walk
	 * stops at a row whose first cell holds "MAC Restrict Mode:", at a row with no <td>, or when
	 * no further <tr> lies inside the table. Because the static field is reset first, an error
	 * leaves only the stations gathered before it.
	 */
	@Override
	public String getMacConnect() {
		int indexLocation;
		AR5377.resConnWifi = "";

		try {
			HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
			String input = httpConnect.fetchURL("http://" + this.ip + "/wlstationlist.cmd");
			int x;

			int xStartListConnectedModem = input.indexOf("SSID ", 0);
			int xLimitkListConnectedModem = input.indexOf("</table>", xStartListConnectedModem);
			System.out.println("value black list index!!!!!!!!!!!!: " + xStartListConnectedModem);
			String res;
			boolean finished = true;

			int nbrOccur;

			indexLocation = xStartListConnectedModem;

			while (finished) {

				nbrOccur = input.indexOf("<tr>", indexLocation);

				// Once no <tr> remains, indexOf returns -1, which fails the lower-bound test and
				// ends the loop, as does a row that starts after </table>.
				if (nbrOccur < xLimitkListConnectedModem && nbrOccur > xStartListConnectedModem) {

					x = input.indexOf("<td>", nbrOccur);
					if (x != -1) {
						res = input.substring(input.indexOf(">", x) + 1, input.indexOf("</td>", x));
						if (res.length() > 1 && res.charAt(0) == '\'' && res.charAt(res.length() - 1) == '\'') {
							res = res.substring(1, res.length() - 1);
						}
						if (res.indexOf("MAC Restrict Mode:") > -1) {
							finished = false;

						} else {

							// Removes the centering paragraph tag, written with or without its
							// space, and the "&nbsp" text.
							AR5377.resConnWifi = AR5377.resConnWifi
									+ res.replace("<p align=center>", "").replace("<palign=center>", "").replace("&nbsp", "")
									+ "\n";
						}

					}

					else {
						finished = false;
					}
				}

				else {
					finished = false;
				}

				// Searching resumes four characters past this <tr>, so the same row is not found
				// again.
				indexLocation = nbrOccur + 4;
			}
		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("\t\tAR5377: Error on get MAC Connect: " + e.getMessage());
		}
		System.out.println("AR5377: Les utilisateurs connecté au modem via wifi: " + AR5377.resConnWifi);
		return AR5377.resConnWifi;
	}

	/**
	 * Returns the arpview.cmd markup from the first "<table" up to, but not including, the first
	 * "</table>". Returns "nada" when the fetch or the slicing throws; getAdressConnecteModem
	 * tests for that value.
	 */
	@Override
	public String getArpTable() {
		String arpTable = "nada";
		try {
			HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
			String input = httpConnect.fetchURL("http://" + this.ip + "/arpview.cmd");
			arpTable = input.substring(input.indexOf("<table"), input.indexOf("</table>"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return arpTable;

	}

	/**
	 * Walks the DHCP lease table of dhcpinfo.cgi after its "MAC Address" header, in the same way
	 * as getMacConnect, but keeps each row's text up to </tr>. When the ARP table was read, a row
	 * is kept only if inArpTable accepts the first IPv4 address found in it; when getArpTable
	 * returned "nada", every row is kept. The result is reset first, so an error returns only the
	 * rows gathered so far.
	 */
	@Override
	public String getAdressConnecteModem() {

		try {
			String arptable = this.getArpTable();

			int indexLocation;
			this.adressIpConnectModem = "";

			HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
			String input = httpConnect.fetchURL("http://" + this.ip + "/dhcpinfo.cgi");
			int x;

			int xStartListConnectedModem = input.indexOf("MAC Address", 0);
			int xLimitkListConnectedModem = input.indexOf("</table>", xStartListConnectedModem);
			String res;
			boolean finished = true;

			int nbrOccur;

			indexLocation = xStartListConnectedModem;

			while (finished) {

				nbrOccur = input.indexOf("<tr>", indexLocation);

				if (nbrOccur < xLimitkListConnectedModem && nbrOccur > xStartListConnectedModem) {

					x = input.indexOf("<td>", nbrOccur);
					if (x != -1) {
						// The text runs from just after the first <td> to the row's </tr>, so the
						// later cells keep their tags.
						res = input.substring(input.indexOf(">", x) + 1, input.indexOf("</tr>", x));
						if (res.charAt(0) == '\'' && res.charAt(res.length() - 1) == '\'') {
							res = res.substring(1, res.length() - 1);
						}
						if (res.indexOf("MAC Restrict Mode:") > -1) {
							finished = false;
						} else if (!arptable.equals("nada")) {
							Pattern pattern = Pattern
									.compile("([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])");
							Matcher matcher = pattern.matcher(res);
							if (matcher.find()) {
								System.out.println("*************" + res);
								if (inArpTable(arptable, matcher.group())) {
									this.adressIpConnectModem = this.adressIpConnectModem + res + "\n";
								}
							}
						} else {
							this.adressIpConnectModem = this.adressIpConnectModem + res + "\n";
						}

					}

					else {
						finished = false;
					}
				}

				else {
					finished = false;
				}

				indexLocation = nbrOccur + 4;
			}
		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("\t\tAR5377: Error on get Adress connecté to Modem: " + e.getMessage());
		}
		System.out.println("Les utilisateurs connecté au modem: " + this.adressIpConnectModem);
		return this.adressIpConnectModem;
	}

	public String getStateWifi() {
		return AR5377.state_wifi;
	}

	/**
	 * Reads two standard IF-MIB counters for interface index 5 over SNMP: column 10 is ifInOctets
	 * and column 16 is ifOutOctets. A reply such as "[1.3.6.1.2.1.2.2.1.10.5 = 12345]" is reduced
	 * to "12345" and parsed. A reply in any other form makes Long.parseLong throw a
	 * NumberFormatException, which this method does not catch.
	 */
	@Override
	public void CalculBandwidh() {
		SnmpCalcul snmpCalcul = new SnmpCalcul();
		ifInOctets = Long.parseLong(snmpCalcul
				.getResultSNMP(this.ip, "ctGNetRo", ".1.3.6.1.2.1.2.2.1.10.5")
				.replace("[1.3.6.1.2.1.2.2.1.10.5 =", "").replace("]", "").trim());
		ifOutOctets = Long.parseLong(snmpCalcul
				.getResultSNMP(this.ip, "ctGNetRo", ".1.3.6.1.2.1.2.2.1.16.5")
				.replace("[1.3.6.1.2.1.2.2.1.16.5 =", "").replace("]", "").trim());
	}

	@Override
	public Long getInOctect() {
		return ifInOctets;
	}

	@Override
	public Long getOutOctect() {
		return ifOutOctets;
	}

	/**
	 * This getter and the three after it return superclass fields that nothing in this class
	 * assigns.
	 */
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

	/**
	 * Returns the first <td> cell after the first "Connected" on the WAN summary page, or "" when
	 * the label is absent or an error occurs. The search is case-sensitive, so "Disconnected" does
	 * not match it.
	 */
	@Override
	public String getIpExternWAN() {

		AR5377.addresseWanExterne = "";

		try {
			HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
			String input = httpConnect.fetchURL("http://" + this.ip + "/wancfg.cmd?action=view");

			input = input.replace("\r\n", "").replace(" ", "");
			int xMac = input.indexOf("Connected", 0);
			if (xMac != -1) {
				int x = input.indexOf("<td>", xMac);
				AR5377.addresseWanExterne = input.substring(x + 4, input.indexOf("</td>", x));
				if (AR5377.addresseWanExterne.length() > 3 && AR5377.addresseWanExterne.charAt(0) == '\''
						&& AR5377.addresseWanExterne.charAt(AR5377.addresseWanExterne.length() - 1) == '\'') {
					AR5377.addresseWanExterne = AR5377.addresseWanExterne.substring(1, AR5377.addresseWanExterne.length() - 1);
				}
			}

		} catch (Exception e) {

			System.out.println("\t\tAR5377: Error on get Ip @ extern WAN: " + e.getMessage());
			e.printStackTrace();
		}
		return AR5377.addresseWanExterne.replaceAll(" ", "");
	}

	/**
	 * Works in two phases. First it reads the dfltGw and dfltGwIfc assignments after "Default
	 * Gateway:" on info.cgi. It then walks the rows of rtroutecfg.cmd and returns the first cell
	 * of the last row whose fourth cell contains "H" and whose seventh cell contains the chosen
	 * value. Returns "" when either phase fails or no row matches.
	 */
	@Override
	public String getdefaultGateway() {

		String adressDefaultgateway = "";
		AR5377.adressDefaultgateway1 = AR5377.adressDefaultgateway2 = "";
		try {

			HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
			String input = httpConnect.fetchURL("http://" + this.ip + "/info.cgi");
			int x1;
			int x2;

			int xDefaGate = input.indexOf("Default Gateway:", 0);
			if (xDefaGate != -1) {
				x1 = input.indexOf("dfltGw", xDefaGate);
				AR5377.adressDefaultgateway1 = input.substring(input.indexOf("=", x1) + 3, input.indexOf(";", x1) - 1);
				if (AR5377.adressDefaultgateway1.charAt(0) == '\''
						&& AR5377.adressDefaultgateway1.charAt(AR5377.adressDefaultgateway1.length() - 1) == '\'') {
					AR5377.adressDefaultgateway1 = AR5377.adressDefaultgateway1.substring(1, AR5377.adressDefaultgateway1.length() - 1);
				}

				x2 = input.indexOf("dfltGwIfc", xDefaGate);
				AR5377.adressDefaultgateway2 = input.substring(input.indexOf("=", x2) + 3, input.indexOf(";", x2) - 1);
				if (AR5377.adressDefaultgateway2.charAt(0) == '\''
						&& AR5377.adressDefaultgateway2.charAt(AR5377.adressDefaultgateway2.length() - 1) == '\'') {
					AR5377.adressDefaultgateway2 = AR5377.adressDefaultgateway2.substring(1, AR5377.adressDefaultgateway2.length() - 1);
				}
			}

		} catch (Exception e) {
			System.out.println("\t\tAR5377: Error on get DG: " + e.getMessage());
			e.printStackTrace();
		}

		// The gateway value is used unless it is "&nbsp"; in that case the interface value is
		// tried. Both are reset above, so a failed fetch leaves them empty.
		if (!AR5377.adressDefaultgateway1.replace(" ", "").equals("&nbsp")) {
			adressDefaultgateway = AR5377.adressDefaultgateway1.replaceAll(" ", "");
		} else if (!AR5377.adressDefaultgateway2.replace(" ", "").equals("&nbsp")) {
			adressDefaultgateway = AR5377.adressDefaultgateway2.replaceAll(" ", "");
		}
		String gatewayAddress = "";
		String resAdresse;
		String resGeteway;
		String resInterface;
		int indexLocation;

		// Values of two characters or fewer, such as "", skip the route lookup and leave the
		// result "".
		if (adressDefaultgateway.length() > 2) {
			try {

				HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
				String input = httpConnect.fetchURL("http://" + this.ip + "/rtroutecfg.cmd?action=view");
				int x;
				int x6;
				int x3;

				int xStartListConnectedModem = input.indexOf("Interface", 0);
				int xLimitkListConnectedModem = input.indexOf("</table>", xStartListConnectedModem);

				boolean finished = true;

				int nbrOccur;

				indexLocation = xStartListConnectedModem;

				while (finished) {

					nbrOccur = input.indexOf("<tr>", indexLocation);

					if (nbrOccur < xLimitkListConnectedModem && nbrOccur > xStartListConnectedModem) {

						x = input.indexOf("<td>", nbrOccur);
						if (x != -1) {
							resAdresse = input.substring(input.indexOf(">", x) + 1, input.indexOf("</td>", x));
							if (resAdresse.charAt(0) == '\''
									&& resAdresse.charAt(resAdresse.length() - 1) == '\'') {
								resAdresse = resAdresse.substring(1, resAdresse.length() - 1);
							}

							// Each search restarts three characters past the <td> it just found,
							// so each nested indexOf reaches the next cell. Three steps from the
							// first cell reach the fourth, and x6 below reaches the seventh.
							x3 = input.indexOf("<td>",
									input.indexOf("<td>", input.indexOf("<td>", x + 3) + 3) + 3);
							resGeteway = input.substring(input.indexOf(">", x3) + 1, input.indexOf("</td>", x3));
							if (resGeteway.charAt(0) == '\''
									&& resGeteway.charAt(resGeteway.length() - 1) == '\'') {
								resGeteway = resGeteway.substring(1, resGeteway.length() - 1);
							}

							x6 = input.indexOf("<td>",
									input.indexOf("<td>", input.indexOf("<td>", x3 + 3) + 3) + 3);
							resInterface = input.substring(input.indexOf(">", x6) + 1, input.indexOf("</td>", x6));
							if (resInterface.charAt(0) == '\''
									&& resInterface.charAt(resInterface.length() - 1) == '\'') {
								resInterface = resInterface.substring(1, resInterface.length() - 1);
							}

							// A row whose first cell contains "Interface" ends the walk.
							if (resAdresse.indexOf("Interface") > -1) {
								finished = false;
							} else if (resGeteway.indexOf("H") > -1
									&& resInterface.indexOf(adressDefaultgateway) > -1) {
								gatewayAddress = resAdresse;

							}
						}

						else {
							finished = false;
						}
					}

					else {
						finished = false;
					}

					indexLocation = nbrOccur + 4;
				}
			} catch (Exception e) {
				System.out.println("\t\tAR5377: Error on get DG 2: " + e.getMessage());
				e.printStackTrace();
			}
		}
		return gatewayAddress;
	}

	@Override
	public String getIp() {
		return this.ip;
	}

	@Override
	public void setIp(String ip) {
		this.ip = ip;
	}

	@Override
	public String getLog() {
		return this.log;
	}

	@Override
	public void setLog(String log) {
		this.log = log;
	}

	@Override
	public String getPass() {
		return this.pass;
	}

	@Override
	public void setPass(String pass) {
		this.pass = pass;
	}

	/**
	 * Returns "connected" or "connecting" depending on whether the CONNECTED pattern matches the
	 * lowercased WAN page.
	 */
	@Override
	public String getStatusWAN() {
		this.wanInterfaceStatus = "";
		try {
			HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);

			String input = httpConnect.fetchURL("http://" + this.ip + "/wancfg.cmd?action=view");
			// The page is lowercased, so any occurrence of "connected" in it counts, but not the one
			// in "disconnected". An exception leaves the result as "".
			input = input.replace("\r\n", "").toLowerCase();

			if (CONNECTED.matcher(input).find()) {
				this.wanInterfaceStatus = "connected";
			} else {
				this.wanInterfaceStatus = "connecting";
			}
		} catch (Exception e) {

			System.out.println("\t\tAR5377: Error on get status Externe WAN: " + e.getMessage());
			e.printStackTrace();
		}
		return this.wanInterfaceStatus;
	}

	public String getCurrectChannel() {
		return AR5377.canal_wifi;
	}

	/**
	 * Opens a telnet session with " >" as the last argument, sends "reboot" and disconnects.
	 * Returns false only when opening the session throws; errors while sending or disconnecting
	 * are written to the Android log and leave the result true.
	 */
	@Override
	public boolean Reboot() {
		boolean result = true;
		TelnetConnect telnetConnect = null;
		try {
			telnetConnect = new TelnetConnect(this.ip, this.log, this.pass, " >");
		} catch (Exception ex) {
			result = false;
			Log.e("GCM Reboot AR-5377", "Error telnet: " + ex.getMessage());
		}
		try {
			telnetConnect.sendCommand("reboot");
			telnetConnect.disconnect();
		} catch (Exception ex) {
			Log.e("GCM Reboot AR-5377", "Error telnet: " + ex.getMessage());
		}
		return result;
	}

}
