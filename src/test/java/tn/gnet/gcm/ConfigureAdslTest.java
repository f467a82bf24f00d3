/*
 * Drives the ADSL tab's form against modems of several models started by detect. It checks what
 * each modem ends up with through the ModemStandIn's pppUser, pppPassword, reboots and log fields.
 * The path differs by model, HTTP, telnet or a TFTP round trip of the configuration file. Each
 * successful run ends in the SUCCESS toast, with the account, suffixed @gnet.tn, in both entries.
 * The last tests cover a failed upload, the form's checks, a missing modem and a modem that stops
 * before the form is sent.
 */
package tn.gnet.gcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tn.gnet.gcm.ModemTestSupport.launch;
import static tn.gnet.gcm.ModemTestSupport.text;
import static tn.gnet.gcm.ModemTestSupport.waitUntil;

import android.app.AlertDialog;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ModemStandIn;
import tn.gnet.gcm.util.TFTPServer;


@RunWith(RobolectricTestRunner.class)
public class ConfigureAdslTest extends ModemScreenTest {

    private static final String SUCCESS = "La configuration du compte ADSL s'est effectué avec succès";
    private static final String ERROR = "Une erreur s'est produite lors de la configuration de votre compte ADSL";
    /**
     * Makes no click, so a test that calls only fill sees just the form's own validation of
     * btnPPP.
     */
    private void fill(String login, String password, String confirmation) {
        ((EditText) activity.findViewById(R.id.confPassWanAdsl)).setText(confirmation);
        ((EditText) activity.findViewById(R.id.passWanAdsl)).setText(password);
        ((EditText) activity.findViewById(R.id.loginWan)).setText(login);
    }

    /** Fills the ADSL tab, clicks the button and confirms. */
    private void configure(String login, String password) {
        fill(login, password, password);
        activity.findViewById(R.id.btnPPP).performClick();
        // Clicking the confirmation dialog's positive button is what starts the configuration.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Waits up to 40 seconds, then expects both entries updated and the login field emptied; by
     * the four-character rule checked below, an empty login leaves btnPPP disabled.
     */
    private void assertConfigured(String account, String password) throws Exception {
        waitUntil("the success toast", 40, () -> SUCCESS.equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new String[]{account, account}, modem.pppUser);
        assertArrayEquals(new String[]{password, password}, modem.pppPassword);
        assertEquals("", text(activity, R.id.loginWan));
        assertFalse(activity.findViewById(R.id.btnPPP).isEnabled());
    }

    @Test
    public void httpModelGetsTheNewAccountOnBothServices() throws Exception {
        detect("Ct-5367");
        // The password holds & and =, which separate fields in URL-encoded form data, and must
        // still arrive unchanged.
        configure("abonne", "s3cret&=");
        // The app adds @gnet.tn to the typed login abonne.
        assertConfigured("abonne@gnet.tn", "s3cret&=");
        // Configuring this HTTP model reboots the modem exactly once.
        assertEquals(1, modem.reboots);
    }

    @Test
    public void ar5377GetsTheAccountOverHttp() throws Exception {
        detect("AR-5377ug");
        configure("abonne", "s3cret");
        assertConfigured("abonne@gnet.tn", "s3cret");
    }

    @Test
    public void ar5340GetsTheAccountOverTelnet() throws Exception {
        detect("AR-5340");
        configure("abonne", "s3cret");
        assertConfigured("abonne@gnet.tn", "s3cret");
        assertTrue(modem.log.contains("telnet: layer3 show"));
    }

    @Test
    public void ar5310ConfigurationFileMakesTheTftpRoundTrip() throws Exception {
        detect("AR-5310");
        configure("abonne", "s3cret");
        assertConfigured("abonne@gnet.tn", "s3cret");
        // The modem's log line shows that it received ar5310new.conf back over TFTP.
        assertTrue(modem.log.contains("TFTP received ar5310new.conf"));
    }

    @Test
    public void aFailedUploadIsReported() throws Exception {
        // An empty temporary directory gives TFTPServer no file to send, so uploadFileToModem must
        // return false.
        File empty = Files.createTempDirectory("gcm").toFile();
        assertFalse("no file to send", new TFTPServer(empty + "/").uploadFileToModem("127.0.0.1"));
        ModemStandIn standIn = new ModemStandIn("AR-5310");
        standIn.tftpRefusesWrites = true;
        detect(standIn);
        configure("abonne", "s3cret");
        waitUntil("the error toast", 40, () -> ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new String[]{"ancien@gnet.tn", "ancien@gnet.tn"}, modem.pppUser);
    }

    @Test
    public void checksBeforeAndAfterConfiguring() throws Exception {
        activity = launch("127.0.0.1");
        fill("abc", "pass", "pass");
        // Four characters is the shortest login accepted: abc disables the button and abcd, below,
        // enables it.
        assertFalse("a login of 3 characters", activity.findViewById(R.id.btnPPP).isEnabled());
        fill("abcd", "pass", "other");
        assertFalse("a different confirmation", activity.findViewById(R.id.btnPPP).isEnabled());
        fill("abcd", "pass", "pass");
        assertTrue(activity.findViewById(R.id.btnPPP).isEnabled());
        activity.findViewById(R.id.btnPPP).performClick();
        assertEquals("Modem non joignable!", ShadowToast.getTextOfLatestToast());

        stopModem();
        detect("AR-5340");
        fill("abcd", "pass", "pass");
        // The mismatched confirmation disables btnPPP, but performClick runs the listener even on
        // a disabled view, so the click's own check is what shows the toast.
        fill("abcd", "pass", "other");
        activity.findViewById(R.id.btnPPP).performClick();
        assertEquals("Champs non valides!", ShadowToast.getTextOfLatestToast());

        // The modem stops after detection, so the configuration below fails and reports ERROR.
        stopModem();
        configure("abcd", "pass");
        waitUntil("the error toast", 20, () -> ERROR.equals(ShadowToast.getTextOfLatestToast()));
    }
}
