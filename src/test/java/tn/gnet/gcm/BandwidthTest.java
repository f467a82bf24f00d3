/*
 * Checks the bandwidth tab against a modem started by detect. On the AR-5310 the current and
 * maximum rates must be positive and ordered below the line rates. A firmware string set by the
 * test must draw SNMP_TOAST and leave the rate at zero, while a plain Ct-5367 shows no toast.
 */
package tn.gnet.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tn.gnet.gcm.ModemTestSupport.text;
import static tn.gnet.gcm.ModemTestSupport.waitUntil;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ModemStandIn;
import tn.gnet.gcm.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BandwidthTest extends ModemScreenTest {

    private static final String SNMP_TOAST = "Votre version du modem ne supporte pas le SNMP. Merci de télécharger la "
            + "version Desktop de GCM pour pouvoir effectuer la mise à jours";
    /**
     * Reads a rate field as an int by dropping its " KBps" suffix, so "512 KBps" gives 512; any
     * other text makes parseInt throw.
     */
    private static int kBps(MainActivity activity, int id) {
        return Integer.parseInt(text(activity, id).replace(" KBps", ""));
    }

    @Test
    public void trafficShowsInCurrentAndMaxBandwidth() throws Exception {
        detect("AR-5310");
        waitUntil("bandwidth", 20, () -> text(activity, R.id.maxdown).length() > 0);
        // The third column turns line rates of 8192 and 1024 kbit/s into KBps, 8192 / 8 = 1024 and
        // 1024 / 8 = 128, as the ceiling for each maximum.
        int[][] shown = {{kBps(activity, R.id.downloadTxt), kBps(activity, R.id.maxdown), 8192 / 8},
                {kBps(activity, R.id.uploadTxt), kBps(activity, R.id.maxUp), 1024 / 8}};
        for (int[] way : shown) {
            assertTrue(way[0] > 0 && way[0] <= way[1] && way[1] <= way[2]);
        }
    }

    /** Also: no bandwidth is read from a firmware without SNMP, and other firmwares give no warning. */
    @Test
    public void theAdslTabWarnsOfAFirmwareWithoutSnmp() throws Exception {
        ModemStandIn standIn = new ModemStandIn("Ct-5367");
        standIn.firmware = "C111-312SSG-C01_R04.A2pB025k.d21j";
        detect(standIn);
        ((TabHost) activity.findViewById(R.id.tabhost)).setCurrentTab(1);
        ModemTestSupport.idle();
        assertEquals(SNMP_TOAST, ShadowToast.getTextOfLatestToast());
        // Sleeping five seconds gives the app's polling time to run before the zero rate is
        // checked.
        Thread.sleep(5000);
        ModemTestSupport.idle();
        assertEquals("0 KBps", text(activity, R.id.downloadTxt));
        // The first modem is stopped before detect starts another, and the toast record is reset,
        // so the count below only sees what the second screen shows.
        stopModem();
        ShadowToast.reset();

        detect("Ct-5367");
        ((TabHost) activity.findViewById(R.id.tabhost)).setCurrentTab(1);
        ModemTestSupport.idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
