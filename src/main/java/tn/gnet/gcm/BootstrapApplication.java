/*
 * Builds a single Component that hands the same Otto Bus and default SharedPreferences to
 * MainActivity and NavigationDrawerFragment. onCreate creates the Component and stores it in a
 * static field. Screens reach it through component() and call inject on themselves, as
 * NavigationDrawerFragment does in its own onCreate. Each inject forwards to a Dagger
 * MembersInjector built from two Providers that return the fixed instances, so within one process
 * every injected screen shares one bus and one preferences object.
 */
package tn.gnet.gcm;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import tn.gnet.gcm.core.GCMApplication;
import tn.gnet.gcm.ui.BootstrapActivity_MembersInjector;
import tn.gnet.gcm.ui.MainActivity;
import tn.gnet.gcm.ui.NavigationDrawerFragment;
import tn.gnet.gcm.ui.NavigationDrawerFragment_MembersInjector;

/**
 * GCM's application: it holds the one event bus and the component that injects the screens.
 */
public class BootstrapApplication extends GCMApplication {

    /**
     * Null until onCreate runs, so a call to component() made before then returns null.
     */
    private static Component component;

    public static Component component() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        component = new Component(new Bus(), PreferenceManager.getDefaultSharedPreferences(this));
    }

    /**
     * Injects the activities and fragments through their members injectors.
     */
    public static final class Component {
        private final MembersInjector<MainActivity> mainActivityInjector;
        private final MembersInjector<NavigationDrawerFragment> navigationDrawerFragmentInjector;

        Component(final Bus bus, final SharedPreferences prefs) {
            Provider<Bus> busProvider = new Provider<Bus>() {
                @Override
                public Bus get() {
                    return bus;
                }
            };
            Provider<SharedPreferences> prefsProvider = new Provider<SharedPreferences>() {
                @Override
                public SharedPreferences get() {
                    return prefs;
                }
            };
            // MainActivity is filled through BootstrapActivity's injector, which sets the bus
            // field it inherits; delegatingTo lets that injector serve the subclass, and noOp is
            // the superclass step, which injects nothing.
            mainActivityInjector = MembersInjectors.delegatingTo(
                    BootstrapActivity_MembersInjector.create(MembersInjectors.noOp(), busProvider));
            // The fragment's injector gets both providers, matching its prefs and bus fields.
            navigationDrawerFragmentInjector = NavigationDrawerFragment_MembersInjector.create(
                    MembersInjectors.noOp(), prefsProvider, busProvider);
        }

        public void inject(MainActivity activity) {
            mainActivityInjector.injectMembers(activity);
        }

        public void inject(NavigationDrawerFragment fragment) {
            navigationDrawerFragmentInjector.injectMembers(fragment);
        }
    }
}
