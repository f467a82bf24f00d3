package tn.gnet.gcm.util;

import android.view.View;

import java.text.NumberFormat;

/** An updater class that updates view content. */
public class ViewUpdater {

    /** Format for displaying integers. */
    public static final NumberFormat FORMAT_INT = NumberFormat.getIntegerInstance();

    /** The current view. */
    public View view;

    /** An array to hold the children views of the main view. */
    public View[] childViews;

    /**
     * Sets the current view to be used by the View updater and updates the View holder.
     *
     * @param view
     *            The view used to get the View holder and update its children views.
     */
    public void setCurrentView(final View view) {
        this.view = view;
        childViews = getChildren(view);
    }

    /**
     * Gets the view children of a view given a view holder.
     *
     * @param parentView The parent view (used as a view holder)
     * @return View[] An array of child views
     */
    public View[] getChildren(final View parentView) {
        return (View[]) parentView.getTag();
    }
}
