/*
 * Holds one static method that forwards its arguments unchanged to FastBlur.
 */
package dravotor.magiceffect.photoeditor;

import android.graphics.Bitmap;

public class MagicEffctBlurView {

	/**
	 * The same blur as FastBlur.doBlur.
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		return FastBlur.doBlur(sentBitmap, radius, canReuseInBitmap);
	}
}
