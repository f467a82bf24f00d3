/*
 * Android Application subclass whose startup only runs the framework's default onCreate.
 */
package tn.gnet.gcm.core;

import android.app.Application;

public class GCMApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
