package tn.gnet.gcm.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Runnable that shows a toast from a string resource.
 */
final class ResourceToastRunnable implements Runnable {
    @Override
    public void run() {
        Toast.makeText(context, resId, duration).show();
    }

    Context context;
    int resId;
    int duration;
}
