package tn.gnet.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tn.gnet.gcm.ModemTestSupport.launch;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tn.gnet.gcm.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static void click(MainActivity activity, int position) {
        // The drawer fragment's view is the ListView built in
        // NavigationDrawerFragment.onCreateView; ArrayAdapter's row id equals its position, hence
        // position is passed twice.
        ListView items = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        items.performItemClick(items.getChildAt(position), position, position);
    }

    private static void assertAboutShows() {
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        // The about dialog is told apart from other AlertDialogs by the textViewSeveralText view
        // in its layout.
        assertNotNull(about.findViewById(R.id.textViewSeveralText));
    }

    @Test
    public void theAboutItemOpensTheAboutDialog() throws Exception {
        MainActivity activity = launch("0.0.0.0");
        click(activity, 1);
        assertAboutShows();
    }

    @Test
    public void theHomeItemSaysSoAndClosesTheDrawer() throws Exception {
        MainActivity activity = launch("0.0.0.0");
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before the click.
        drawer.openDrawer(GravityCompat.START, false);
        click(activity, 0);
        for (int frame = 0; frame < 20; frame++) { // Robolectric draws nothing: step the closing animation
            // Twenty steps of 50 ms give the closing a full second on the looper's clock;
            // computeScroll advances the drawer's scroller so isDrawerOpen can turn false.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertEquals("Vous êtes actuellement sur la page d'acceuil", ShadowToast.getTextOfLatestToast());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void theMenuItemOpensTheAboutDialog() throws Exception {
        MainActivity activity = launch("0.0.0.0");
        // The feedback menu item leads to the same about dialog as drawer row 1.
        shadowOf(activity).clickMenuItem(R.id.feedback);
        assertAboutShows();
    }
}
