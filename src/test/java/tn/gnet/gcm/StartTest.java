/*
 * Builds MainActivity through its full Robolectric lifecycle and checks the main screen: an action
 * bar, a TabHost that can switch to its third tab, a DrawerLayout holding the
 * NavigationDrawerFragment, and a ProgressDialog already showing.
 */
package tn.gnet.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.widget.DrawerLayout;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tn.gnet.gcm.ui.MainActivity;
import tn.gnet.gcm.ui.NavigationDrawerFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainScreenStartsAndWaitsForTheModem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the work posted during setup, so views, fragments and the
        // dialog exist before the assertions.
        shadowOf(activity.getMainLooper()).idle();

        assertNotNull(activity.getSupportActionBar());
        TabHost tabs = (TabHost) activity.findViewById(R.id.tabhost);
        tabs.setCurrentTab(2);
        assertEquals(2, tabs.getCurrentTab());
        assertNotNull(shadowOf(tabs).getCurrentTabSpec());
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer)
                instanceof NavigationDrawerFragment);
        // getLatestDialog gives the most recently shown dialog, so any dialog opened after the
        // progress one would fail this check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
    }
}
