/*
 * Checks the reboot button. After confirmation, the modem records one reboot, over HTTP for the
 * Ct-5367 and over telnet for the AR-5377ug. A modem that is gone before the click must make the
 * reboot dialog show and then hide, and with no modem at all a toast appears instead.
 */
package tn.gnet.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tn.gnet.gcm.ModemTestSupport.launch;
import static tn.gnet.gcm.ModemTestSupport.waitUntil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class RebootTest extends ModemScreenTest {

    /** Clicks reboot on a detected modem and confirms. */
    private void confirmReboot(String model) throws Exception {
        detect(model);
        activity.findViewById(R.id.buttonReboot).performClick();
        // The confirmation is the latest AlertDialog, and its positive button starts the reboot.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void confirmingRebootsTheModemOverHttp() throws Exception {
        confirmReboot("Ct-5367");
        // Waits on the reboots counter, then checks the log line naming the path; #1 marks this
        // modem's first reboot.
        waitUntil("the reboot", 20, () -> modem.reboots == 1);
        assertTrue(modem.log.contains("reboot #1 (HTTP)"));
    }

    @Test
    public void telnetModelsRebootOverTelnet() throws Exception {
        confirmReboot("AR-5377ug");
        waitUntil("the reboot", 20, () -> modem.reboots == 1);
        assertTrue(modem.log.contains("reboot #1 (telnet)"));
    }

    /** Over HTTP and over telnet. */
    @Test
    public void aFailedRebootHidesTheDialog() throws Exception {
        for (String model : new String[]{"CT-5361T", "AR-5377ug"}) {
            detect(model);
            // Waiting for the detection dialog to close first means the latest dialog checked
            // below is the reboot one.
            waitUntil("no waiting dialog", 30, () -> !ModemTestSupport.waitingDialogShows());
            // The modem is stopped before the click, so the reboot request fails.
            stopModem();
            activity.findViewById(R.id.buttonReboot).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The latest dialog must be a hidden ProgressDialog whose message begins like
            // RebootProgressDialog's, which tells it apart from the detection dialog built by the
            // same LiaisonProgressDialog builder.
            waitUntil(model + ": the reboot dialog to show and hide", 5, () -> {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest instanceof ProgressDialog && !latest.isShowing()
                        && shadowOf((ProgressDialog) latest).getMessage().toString().startsWith("Redémarrage");
            });
        }
    }

    @Test
    public void withoutAModemTheButtonSaysSo() throws Exception {
        activity = launch("127.0.0.1");
        activity.findViewById(R.id.buttonReboot).performClick();
        assertEquals("Modem non joignable!", ShadowToast.getTextOfLatestToast());
        // ProgressDialog extends AlertDialog, so a ProgressDialog as the latest AlertDialog, the
        // waiting dialog from launch, shows that no confirmation dialog was opened after it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }
}
