package tn.gnet.gcm.util;

import android.content.Context;
import android.content.res.Configuration;

public final class UIUtils {

    private UIUtils() {
    }

    /**
     * True on a large or extra large screen, where the app shows no navigation drawer.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
