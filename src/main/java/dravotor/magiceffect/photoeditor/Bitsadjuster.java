package dravotor.magiceffect.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Bitsadjuster {

	/**
	 * Reads the image behind the Uri, scaled so that its longer side is at most maxDimension, and
	 * turned upright by its EXIF orientation.
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxDimension) throws IOException {
		InputStream is = context.getContentResolver().openInputStream(uri);
		int orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
		is.close();

		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		is = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(is, null, bounds);
		is.close();

		int longer = Math.max(bounds.outWidth, bounds.outHeight);
		int scale = 1;
		while (longer / (scale * 2) >= maxDimension) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		is = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		is.close();
		if (bitmap == null) {
			throw new IOException("Cannot decode " + uri);
		}

		float ratio = (float) maxDimension / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (ratio < 1) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
					Math.round(bitmap.getHeight() * ratio), true);
		}
		return BitmapCompression.rotateBitmapnew(bitmap, orientation);
	}

	public static Bitmap decodeFile(File f, int requiredHeight, int requiredWidth) {
		return BitmapCompression.decodeFile(f, requiredHeight, requiredWidth);
	}

	/**
	 * Turns the bitmap upright by the file's EXIF orientation; a file whose EXIF can't be read
	 * leaves it as it is.
	 */
	public static Bitmap adjustImageOrientation(File f, Bitmap bitmap) {
		try {
			ExifInterface exif = new ExifInterface(f.getAbsolutePath());
			return BitmapCompression.rotateBitmapnew(bitmap,
					exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		} catch (IOException e) {
			e.printStackTrace();
			return bitmap;
		}
	}
}
