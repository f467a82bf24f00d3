package tn.gnet.gcm.core;

/**
 * The address, credentials and model of the modem found at the gateway.
 */
public class ModemParam {

    private String ip;
    private String login;
    private String password;
    private String modelModem;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setModelModem(String modelModem) {
        this.modelModem = modelModem;
    }
}
