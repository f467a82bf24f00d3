/*
 * Prepares and launches MainActivity under Robolectric for the screen tests. launch first calls
 * freshProcess, which ends threads left by the previous test and restores MainActivity's static
 * fields. It then points the shadow WifiManager's DHCP gateway and connection address at the given
 * host and builds the activity, keeping it in currentActivity and controller. waitUntil pumps the
 * main looper while polling a condition; on timeout it reports the home tab through home, which
 * uses the same text, indicator and waitingDialogShows helpers the tests use.
 */
package tn.gnet.gcm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import tn.gnet.gcm.ui.MainActivity;

/** The host's part for the tests and the start: the phone's Wi-Fi, the app, and what its home tab shows. */
final class ModemTestSupport {

    private ModemTestSupport() {
    }

    /**
     * Holds each non-final static field's value as first seen; the first freshProcess in a JVM
     * records them, and later calls write them back.
     */
    private static final Map<Field, Object> INITIAL_STATICS = new HashMap<Field, Object>();

    /**
     * Ends what an earlier test's app left running in this JVM (its polling threads) and gives
     * MainActivity's static fields their first values back, as a new app process would have them.
     */
    private static void freshProcess() throws Exception {
        for (Thread t : appThreads()) {
            // Each thread is ended and then given up to 20 seconds to finish, so it cannot touch
            // the next activity.
            t.stop();
            t.join(20000);
        }
        // Statics are restored only after the threads are gone, so no leftover thread writes one
        // back after the reset.
        for (Field f : MainActivity.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                if (INITIAL_STATICS.containsKey(f)) {
                    f.set(null, INITIAL_STATICS.get(f));
                } else {
                    // First sight of a field records its present value; launch calls freshProcess
                    // before building its own activity, so this is the value before that launch's
                    // MainActivity runs.
                    INITIAL_STATICS.put(f, f.get(null));
                }
            }
        }
    }

    /** The threads that run MainActivity's code, the test's own aside. */
    static List<Thread> appThreads() {
        List<Thread> threads = new ArrayList<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : t.getStackTrace()) {
                // Any frame whose class name starts with MainActivity's name counts, which also
                // catches its inner classes such as MainActivity$1; the calling thread is left out
                // so freshProcess never stops itself.
                if (t != Thread.currentThread() && frame.getClassName().startsWith("tn.gnet.gcm.ui.MainActivity")) {
                    threads.add(t);
                    // break keeps a thread from being added once per matching frame.
                    break;
                }
            }
        }
        return threads;
    }

    /** Points the Wi-Fi DHCP gateway and the phone's own address at the modem, then starts the app. */
    static MainActivity launch(String modem) throws Exception {
        freshProcess();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        InetAddress address = InetAddress.getByName(modem);
        byte[] b = address.getAddress();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The phone's own address is set to the same host as the gateway.
        shadowOf(info).setInetAddress(address);
        shadowOf(wifi).setConnectionInfo(info);
        // setup runs create, start and resume, so the activity is resumed when launch returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        currentActivity = controller.get();
        // Runs the tasks posted to the main looper so the first screen has been updated before the
        // test reads it.
        idle();
        return currentActivity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after the given seconds. */
    static void waitUntil(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
        // seconds * 1000L is computed in long; since the deadline is checked after the condition,
        // a condition that holds on the last pass still succeeds.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; home tab: " + home(currentActivity));
            }
            // The 50 ms sleep between passes lets the app's background threads progress and post
            // their results to the looper.
            Thread.sleep(50);
        }
    }

    static MainActivity currentActivity;
    static ActivityController<MainActivity> controller;

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** up, down or unknown, from the indicator's background. */
    static String indicator(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        // A view without a background gives 0, which matches no drawable and reads as none.
        int res = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
        return res == R.drawable.connection_up ? "up" : res == R.drawable.connection_down ? "down"
                : res == R.drawable.connection_unknwon ? "unknown" : "none";
    }

    static boolean waitingDialogShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts; an earlier dialog still showing is not seen.
        return dialog != null && dialog.isShowing();
    }

    static String home(MainActivity a) {
        // currentActivity is null before any launch, so a timeout then reports an empty home tab.
        if (a == null) {
            return "";
        }
        return "model=" + text(a, R.id.modelModem) + " software=" + text(a, R.id.softModem) + " ip=" + text(a, R.id.ipext)
                + " down=" + text(a, R.id.down) + " up=" + text(a, R.id.up)
                + " ADSL=" + indicator(a, R.id.buttonAdsl) + " PPP=" + indicator(a, R.id.buttonPPP)
                + " DNS=" + indicator(a, R.id.buttonDNS) + " HTTP=" + indicator(a, R.id.buttonHttp)
                + " download=" + text(a, R.id.downloadTxt) + " upload=" + text(a, R.id.uploadTxt)
                + " max=" + text(a, R.id.maxdown) + "/" + text(a, R.id.maxUp)
                + " waiting=" + waitingDialogShows();
    }
}
