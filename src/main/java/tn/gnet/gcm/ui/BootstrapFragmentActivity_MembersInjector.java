/*
 * Injects a BootstrapFragmentActivity for Dagger: the create factory pairs an AppCompatActivity
 * injector with a Bus provider, and injectMembers delegates to the superclass injector before
 * assigning eventBus from the provider.
 */
package tn.gnet.gcm.ui;

import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootstrapFragmentActivity_MembersInjector
    implements MembersInjector<BootstrapFragmentActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Bus> eventBusProvider;

  public BootstrapFragmentActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<Bus> eventBusProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(BootstrapFragmentActivity instance) {
    // A null instance fails fast with a NullPointerException before either injector or provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider again, so whether activities share one bus depends on how
    // that provider is bound.
    instance.eventBus = eventBusProvider.get();
  }

  public static MembersInjector<BootstrapFragmentActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<Bus> eventBusProvider) {
    return new BootstrapFragmentActivity_MembersInjector(supertypeInjector, eventBusProvider);
  }
}
