/*
 * Holds an optional Retrofit RestAdapter; the no-argument constructor leaves it null, and only a
 * private getter returns it.
 */
package tn.gnet.gcm.core;

import retrofit.RestAdapter;

public class BootstrapService {
    private RestAdapter restAdapter;
    public BootstrapService() {
    }
    public BootstrapService(RestAdapter restAdapter) {
        this.restAdapter = restAdapter;
    }
    private RestAdapter getRestAdapter() {
        return restAdapter;
    }
}
