/*
 * Scales a pixel count by screen density relative to the default 160 dpi; for example, 10 at 320
 * dpi gives 20.
 */
package tn.gnet.gcm.util;

import android.util.DisplayMetrics;

public class ViewUtils {

	public static int transformToDensityPixel(int regularPixel, float densityDpi) {
		return (int) (regularPixel * densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	/**
	 * Unused constructor to prevent instantiation.
	 */
	private ViewUtils() {
	}

}
