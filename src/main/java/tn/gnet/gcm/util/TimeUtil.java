package tn.gnet.gcm.util;

public final class TimeUtil {
    /**
     * Unused constructor to prevent instantiation.
     */
    private TimeUtil() {
    }

}
