package tn.gnet.gcm.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Runnable that shows a toast with a text message.
 */
final class MessageToastRunnable implements Runnable {
    @Override
    public void run() {
        Toast.makeText(context, message, duration).show();
    }

    Context context;
    String message;
    int duration;
}
