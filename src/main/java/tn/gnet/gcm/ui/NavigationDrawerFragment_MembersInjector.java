/*
 * Injects a NavigationDrawerFragment for Dagger: create bundles a Fragment injector with
 * SharedPreferences and Bus providers, and injectMembers fills superclass members first, then
 * assigns prefs and bus from their providers. The constructor's null checks are assertions, so
 * they run only when assertions are enabled.
 */
package tn.gnet.gcm.ui;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerFragment_MembersInjector
    implements MembersInjector<NavigationDrawerFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<SharedPreferences> prefsProvider;
  private final Provider<Bus> busProvider;

  public NavigationDrawerFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SharedPreferences> prefsProvider,
      Provider<Bus> busProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    // A null target is rejected with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Support Fragment members are injected before this class's own fields, so base-class
    // injection has finished before prefs and bus are set.
    supertypeInjector.injectMembers(instance);
    instance.prefs = prefsProvider.get();
    instance.bus = busProvider.get();
  }

  public static MembersInjector<NavigationDrawerFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SharedPreferences> prefsProvider,
      Provider<Bus> busProvider) {
    return new NavigationDrawerFragment_MembersInjector(
        supertypeInjector, prefsProvider, busProvider);
  }
}
