/*
 * Checks what the home tab shows once detect has found a modem: firmware, public address, line
 * rates, the model's picture and the ADSL, PPP, DNS and HTTP indicators read through
 * ModemTestSupport.indicator. Other tests change the ModemStandIn's settings or stop it mid-test
 * and check that the indicators follow. The cases are PPP going down, the ADSL line down, the
 * modem gone, and a password that needs the second-password fallback. One test checks that
 * destroying the activity ends every thread running MainActivity code.
 */
package tn.gnet.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tn.gnet.gcm.ModemTestSupport.indicator;
import static tn.gnet.gcm.ModemTestSupport.text;
import static tn.gnet.gcm.ModemTestSupport.waitUntil;
import static tn.gnet.gcm.ModemTestSupport.waitingDialogShows;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ModemStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ModemScreenTest {

    @Test
    public void homeTabShowsTheModemAndItsLine() throws Exception {
        detect("Ct-5367");
        assertEquals("C111-312SSG-C01_R07", text(activity, R.id.softModem));
        assertEquals("41.226.12.34", text(activity, R.id.ipext));
        assertEquals("8192 kb/s", text(activity, R.id.down));
        assertEquals("1024 kb/s", text(activity, R.id.up));
        assertEquals("up", indicator(activity, R.id.buttonAdsl));
        assertEquals("up", indicator(activity, R.id.buttonPPP));
    }

    @Test
    public void dnsAndHttpIndicatorsAreUpWhilePppIsUpAndDownWithout() throws Exception {
        detect("AR-5340");
        // Waiting for both to be up first means the later down states are caused by
        // setPppUp(false).
        waitUntil("DNS and HTTP up", 10, () -> indicator(activity, R.id.buttonDNS).equals("up")
                && indicator(activity, R.id.buttonHttp).equals("up"));
        modem.setPppUp(false);
        // PPP down must pull DNS and HTTP down with it while ADSL stays up, so the line and the
        // session are reported separately.
        waitUntil("PPP, DNS and HTTP down", 25, () -> indicator(activity, R.id.buttonPPP).equals("down")
                && indicator(activity, R.id.buttonDNS).equals("down") && indicator(activity, R.id.buttonHttp).equals("down"));
        assertEquals("up", indicator(activity, R.id.buttonAdsl));
    }

    @Test
    public void eachFirmwareMarkerPicksItsModel() throws Exception {
        // models and pictures are parallel arrays: index i pairs a model with its drawable, for
        // example Ct-5367 with R.drawable.ct5367.
        String[] models = {"AR-5310", "AR-5340", "AR-5377ug", "Ct-5367", "CT-5361T"};
        int[] pictures = {R.drawable.ar5310, R.drawable.ar5340, R.drawable.ar5377, R.drawable.ct5367, R.drawable.ct5361t};
        for (int i = 0; i < models.length; i++) {
            detect(models[i]);
            assertEquals("41.226.12.34", text(activity, R.id.ipext));
            assertEquals(pictures[i], shadowOf(((ImageView) activity.findViewById(R.id.modemimage)).getDrawable())
                    .getCreatedFromResId());
            // Each turn stops its modem so the next detect starts a new one; launch also resets
            // MainActivity's statics.
            stopModem();
        }
    }

    @Test
    public void aFirmwareWithBothTheAr5340AndAr5310MarkersIsReadAsAnAr5310() throws Exception {
        ModemStandIn standIn = new ModemStandIn("AR-5310");
        // Only the firmware string differs from a plain AR-5310; detect already waits for the
        // model text AR-5310, and the public IP must then appear as well.
        standIn.firmware = "GE31-412SSG-C01_R111.A2pB025k";
        detect(standIn);
        waitUntil("the public IP", 20, () -> text(activity, R.id.ipext).equals("41.226.12.34"));
    }

    @Test
    public void destroyingTheScreenEndsItsPollingThreads() throws Exception {
        detect("Ct-5367");
        waitUntil("the bandwidth", 20, () -> !text(activity, R.id.maxdown).isEmpty());
        // Pause, stop and destroy end the activity's lifecycle; appThreads then finds any thread
        // still inside MainActivity code, and that list must be empty within 30 seconds.
        ModemTestSupport.controller.pause().stop().destroy();
        waitUntil("the threads to end", 30, () -> ModemTestSupport.appThreads().isEmpty());
    }

    @Test
    public void theHttpCheckFallsBackToTheSecondPassword() throws Exception {
        ModemStandIn standIn = new ModemStandIn("AR-5377ug");
        // With the password changed to 12345, the IP and rate below can only appear if the HTTP
        // check falls back to its second password.
        standIn.password = "12345";
        detect(standIn);
        assertEquals("41.226.12.34", text(activity, R.id.ipext));
        assertEquals("8192 kb/s", text(activity, R.id.down));
    }

    @Test
    public void withoutAModemTheIndicatorsResetAndTheDialogWaits() throws Exception {
        detect("CT-5361T");
        stopModem();
        // Stopping the modem after detection must bring back the waiting dialog and reset the rate
        // to 0 kb/s.
        waitUntil("the waiting dialog", 40, () -> waitingDialogShows() && text(activity, R.id.down).equals("0 kb/s"));
        // unknown is the state with no modem, unlike the down state of a reachable modem whose
        // line is down, tested below.
        for (int id : new int[]{R.id.buttonAdsl, R.id.buttonPPP, R.id.buttonDNS, R.id.buttonHttp}) {
            assertEquals("unknown", indicator(activity, id));
        }
    }

    @Test
    public void adslDownShowsZeroRatesAndIndicatorsDown() throws Exception {
        ModemStandIn standIn = new ModemStandIn("AR-5310");
        // adslUp false keeps the modem reachable with its line down, so all four indicators show
        // down and both rates 0 kb/s.
        standIn.adslUp = false;
        detect(standIn);
        assertEquals("0 kb/s", text(activity, R.id.down));
        assertEquals("0 kb/s", text(activity, R.id.up));
        for (int id : new int[]{R.id.buttonAdsl, R.id.buttonPPP, R.id.buttonDNS, R.id.buttonHttp}) {
            assertEquals("down", indicator(activity, id));
        }
        waitUntil("no bandwidth", 10, () -> text(activity, R.id.downloadTxt).equals("0 KBps"));
    }
}
