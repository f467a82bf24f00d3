package tn.gnet.gcm.util;

/**
 * Base64 of the PPP passwords in the AR-5310 configuration file.
 */
public final class Base64Coder {

    private Base64Coder() {
    }

    public static String encodeString(String s) {
        return Base64.encodeBytes(s.getBytes());
    }
}
