/*
 * Builds the indeterminate progress dialog shown while the modem reboots, using
 * LiaisonProgressDialog's builder with its own message.
 */
package tn.gnet.gcm.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog shown while the modem reboots.
 */
public final class RebootProgressDialog {

    private RebootProgressDialog() {
    }

    public static ProgressDialog constr(Context context) {
        return LiaisonProgressDialog.constr(context, "Redémarrage du modem en cours...");
    }
}
