package tn.gnet.gcm.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog shown while the app waits for a modem to answer at the Wi-Fi gateway.
 */
public final class LiaisonProgressDialog {

    private LiaisonProgressDialog() {
    }

    public static ProgressDialog constr(Context context) {
        return constr(context, "Recherche du modem en cours, merci de vous connecter au réseau Wi-Fi de votre modem...");
    }

    static ProgressDialog constr(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        return dialog;
    }
}
