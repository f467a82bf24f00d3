package tn.gnet.gcm.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog shown while the new ADSL account is written into the modem.
 */
public final class ConfigureAdslProgressDialog {

    private ConfigureAdslProgressDialog() {
    }

    public static ProgressDialog constr(Context context) {
        return LiaisonProgressDialog.constr(context, "Configuration du compte ADSL en cours, le modem va redémarrer...");
    }
}
