/*
 * Holds the modem's address, login and password in its own fields, besides passing them to
 * MainManager's constructor. The getters and setters here read and change only this class's
 * private copies.
 */
package tn.gnet.gcm.core.modem;

/**
 * The CT-5071T family: a MainManager that keeps the modem's address and credentials.
 */
public class CT5071T extends MainManager {

    private String ip;
    private String log;
    private String pass;

    public CT5071T(String ip, String log, String pass) {
        super(ip, log, pass);
        this.ip = ip;
        this.log = log;
        this.pass = pass;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
