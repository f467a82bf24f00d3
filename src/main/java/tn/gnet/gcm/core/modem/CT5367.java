/*
 * Supports another modem model on the CT5071T base: it reads the LAN MAC address from info.cgi,
 * and each constructor call records the new object in a static field so that getIntanceMainManager
 * returns the most recently built one.
 */
package tn.gnet.gcm.core.modem;

import tn.gnet.gcm.util.HttpConnect;

public class CT5367 extends CT5071T {

	/**
	 * Reference a la derniere instance creee de la classe
	 */
	private static CT5367 instance;

	private String adressMacModem = "";

	/**
	 * The setters change these copies, and getAdressMac uses them for its request.
	 */
	private String ip;
	private String log;
	private String pass;

	public CT5367(String ip, String log, String pass) {
		super(ip, log, pass);
		System.out.println("Instancier la classe CT5367");
		instance = this;
		this.ip = ip;
		this.log = log;
		this.pass = pass;

	}

	/**
	 * Returns null until the first CT5367 is constructed; each later construction replaces the
	 * value.
	 */
	public static CT5367 getIntanceMainManager() {
		return instance;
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
	 * Parses the same way as the AR5377 version, but after spaces are removed the label is
	 * "LANMACaddress:"; on failure the previous value is returned.
	 */
	@Override
	public String getAdressMac() {
		try {
			HttpConnect httpConnect = new HttpConnect(this.ip, this.log, this.pass);
			String input = httpConnect.fetchURL("http://" + this.ip + "/info.cgi");
			input = input.replace("\r\n", "").replace(" ", "");
			int xMac = input.indexOf("LANMACaddress:", 0);
			if (xMac != -1) {
				int x = input.indexOf("<td>", xMac);
				this.adressMacModem = input.substring(x + 4, input.indexOf("</td>", x));
				if (this.adressMacModem.length() > 3 && this.adressMacModem.charAt(0) == '\''
						&& this.adressMacModem.charAt(this.adressMacModem.length() - 1) == '\'') {
					this.adressMacModem = this.adressMacModem.substring(1, this.adressMacModem.length() - 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("\t\tCT5367: Error on get MAC Adress: " + e.getMessage());
		}
		return this.adressMacModem;
	}
}
