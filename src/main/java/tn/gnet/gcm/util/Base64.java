package tn.gnet.gcm.util;

/**
 * Base64 for the modem's HTTP Basic authentication.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
