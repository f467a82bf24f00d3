package tn.gnet.gcm.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Runnable utility class for installing a touch delegate on the parent view.
 */
final class TouchDelegateRunnable implements Runnable {
    /**
     * View that should receive the forwarded TouchEvents
     */
    @SuppressWarnings("ucd")
    View delegate;

    /**
     * View that contains the delegate
     */
    @SuppressWarnings("ucd")
    View parent;

    /**
     * Top inset
     */
    @SuppressWarnings("ucd")
    int top;

    /**
     * Right inset
     */
    @SuppressWarnings("ucd")
    int right;

    /**
     * Bottom inset
     */
    @SuppressWarnings("ucd")
    int bottom;

    /**
     * Left inset
     */
    @SuppressWarnings("ucd")
    int left;

    @Override
    public void run() {
        float densityDpi = delegate.getContext().getResources().getDisplayMetrics().densityDpi;

        Rect r = new Rect();
        delegate.getHitRect(r);
        r.top -= ViewUtils.transformToDensityPixel(top, densityDpi);
        r.left -= ViewUtils.transformToDensityPixel(left, densityDpi);
        r.bottom += ViewUtils.transformToDensityPixel(bottom, densityDpi);
        r.right += ViewUtils.transformToDensityPixel(right, densityDpi);

        parent.setTouchDelegate(new TouchDelegate(r, delegate));
    }
}
