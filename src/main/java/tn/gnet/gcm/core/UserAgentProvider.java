package tn.gnet.gcm.core;

import android.os.Build;

import javax.inject.Provider;

/**
 * The User-Agent that the REST requests send.
 */
public class UserAgentProvider implements Provider<String> {

    @Override
    public String get() {
        return "GCM/1.0 (Android " + Build.VERSION.RELEASE + ")";
    }
}
