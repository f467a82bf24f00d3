package tn.gnet.gcm.ui;

import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Base activity for screens that host fragments.
 */
public abstract class BootstrapFragmentActivity extends AppCompatActivity {

    @Inject
    Bus eventBus;
}
