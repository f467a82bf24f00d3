package tn.gnet.gcm.util;

import android.view.View;
import android.widget.BaseAdapter;

public abstract class TypeAdapter extends BaseAdapter {

	public TypeAdapter() {
		super();
	}

    /** A view updater to use with manual view holder updates. */
    protected final ViewUpdater updater = new ViewUpdater();

    /**
     * Sets the current view to be used by the View updater and updates the View holder.
     *
     * @param view
     *            The view used to get the View holder and update its children views.
     */
    protected void setCurrentView(final View view) {
        updater.setCurrentView(view);
    }

}
