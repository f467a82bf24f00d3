package tn.gnet.gcm.core.modem;

/**
 * The CT-5361T, driven through the CT-5071T pages.
 */
public class CT5361T extends CT5071T {

    public CT5361T(String ip, String log, String pass) {
        super(ip, log, pass);
    }
}
