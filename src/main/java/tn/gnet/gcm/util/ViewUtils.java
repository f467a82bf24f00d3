package tn.gnet.gcm.util;

public class ViewUtils {

	public static int transformToDensityPixel(int regularPixel, float densityDpi) {
		return (int) ((regularPixel) * densityDpi);
	}

	/**
	 * Unused constructor to prevent instantiation.
	 */
	private ViewUtils() {
	}

}
