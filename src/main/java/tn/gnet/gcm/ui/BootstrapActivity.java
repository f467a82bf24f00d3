package tn.gnet.gcm.ui;

import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Base activity: it is registered on the event bus while it is resumed.
 */
public abstract class BootstrapActivity extends AppCompatActivity {

    @Inject
    Bus bus;

    @Override
    protected void onResume() {
        super.onResume();
        bus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(this);
    }
}
