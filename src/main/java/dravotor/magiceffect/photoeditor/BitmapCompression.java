package dravotor.magiceffect.photoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;

public class BitmapCompression {

	/**
	 * Decodes the file with the smallest power-of-two sample size that makes it fit the asked
	 * size. For example, a 4000x3000 file asked to fit 1000x1000 decodes at a sample of 4, as
	 * 1000x750.
	 */
	public static Bitmap decodeFile(File f, int requiredHeight, int requiredWidth) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);

		int scale = 1;
		while (bounds.outWidth / scale > requiredWidth || bounds.outHeight / scale > requiredHeight) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
	}

	/**
	 * Turns the bitmap by an EXIF orientation value: rotate 90, 180 or 270. Any other value gives
	 * the bitmap back as it is.
	 */
	public static Bitmap rotateBitmapnew(Bitmap bitmap, int orientation) {
		int degrees;
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
