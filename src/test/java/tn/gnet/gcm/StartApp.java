package tn.gnet.gcm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ModemStandIn;
import tn.gnet.gcm.ui.MainActivity;

/**
 * The start: runs GCM on a Robolectric phone whose Wi-Fi gateway is the modem at -Dgcm.modem (default
 * 127.0.0.1, where the modem stand-in is then started as -Dgcm.model), for -Dgcm.seconds seconds, and
 * prints the home tab each time it changes. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        String address = System.getProperty("gcm.modem");
        ModemStandIn modem = address == null
                ? new ModemStandIn(System.getProperty("gcm.model", "AR-5377ug"), "127.0.0.1").start() : null;
        MainActivity activity = ModemTestSupport.launch(address == null ? "127.0.0.1" : address);
        String shown = "";
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("gcm.seconds", 60);
        while (System.currentTimeMillis() < end) {
            ModemTestSupport.idle();
            String now = ModemTestSupport.home(activity);
            if (!now.equals(shown)) {
                System.out.println("[home] " + now);
                shown = now;
            }
            Thread.sleep(200);
        }
        if (modem != null) {
            modem.stop();
        }
    }
}
