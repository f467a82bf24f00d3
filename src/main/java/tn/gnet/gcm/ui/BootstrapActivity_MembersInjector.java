/*
 * Fills the injectable members of a BootstrapActivity for Dagger: create builds the injector from
 * an AppCompatActivity injector and a Bus provider, and injectMembers runs the superclass
 * injection first and then sets the bus field from a fresh provider call.
 */
package tn.gnet.gcm.ui;

import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootstrapActivity_MembersInjector implements MembersInjector<BootstrapActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Bus> busProvider;

  public BootstrapActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<Bus> busProvider) {  
    // These null checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(BootstrapActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are filled before the bus field, so superclass injection has finished
    // before this class's field is set.
    supertypeInjector.injectMembers(instance);
    instance.bus = busProvider.get();
  }

  public static MembersInjector<BootstrapActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<Bus> busProvider) {  
      return new BootstrapActivity_MembersInjector(supertypeInjector, busProvider);
  }
}
