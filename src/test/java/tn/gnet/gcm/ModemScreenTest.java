package tn.gnet.gcm;

import static tn.gnet.gcm.ModemTestSupport.launch;
import static tn.gnet.gcm.ModemTestSupport.text;
import static tn.gnet.gcm.ModemTestSupport.waitUntil;

import org.junit.After;

import standin.ModemStandIn;
import tn.gnet.gcm.ui.MainActivity;

/** Base of the screen tests: the modem stand-in, and the app once it has detected it. */
abstract class ModemScreenTest {

    ModemStandIn modem;
    MainActivity activity;

    @After
    public void stopModem() {
        if (modem != null) {
            modem.stop();
            modem = null;
        }
    }

    /** Starts the stand-in as the model and the app, and waits until the home tab shows the model. */
    void detect(String model) throws Exception {
        detect(new ModemStandIn(model));
    }

    /** The same with a stand-in whose settings the test has changed. */
    void detect(ModemStandIn standIn) throws Exception {
        modem = standIn.start();
        activity = launch("127.0.0.1");
        waitUntil("the modem", 20, () -> text(activity, R.id.modelModem).equals(standIn.model));
    }
}
