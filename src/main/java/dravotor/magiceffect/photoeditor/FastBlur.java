package dravotor.magiceffect.photoeditor;

import android.graphics.Bitmap;

public class FastBlur {

	/**
	 * Box-blurs each channel over (2 * radius + 1) pixels, across and then down, with edges
	 * repeated. The result goes into sentBitmap itself when canReuseInBitmap is true and it is
	 * mutable, else into a copy. A radius below 1 leaves the pixels as they are.
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
				: sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] across = new int[w * h];
		for (int y = 0; y < h; y++) {
			boxLine(pixels, across, y * w, 1, w, radius);
		}
		for (int x = 0; x < w; x++) {
			boxLine(across, pixels, x, w, h, radius);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Blurs one line of length pixels, starting at offset with the given step, from in to out.
	 */
	private static void boxLine(int[] in, int[] out, int offset, int step, int length, int radius) {
		int window = 2 * radius + 1;
		int[] sum = new int[4];
		for (int i = -radius; i <= radius; i++) {
			add(sum, in[offset + clamp(i, length) * step], 1);
		}
		for (int i = 0; i < length; i++) {
			out[offset + i * step] = (sum[0] / window) << 24 | (sum[1] / window) << 16
					| (sum[2] / window) << 8 | sum[3] / window;
			add(sum, in[offset + clamp(i + radius + 1, length) * step], 1);
			add(sum, in[offset + clamp(i - radius, length) * step], -1);
		}
	}

	private static int clamp(int i, int length) {
		return Math.max(0, Math.min(length - 1, i));
	}

	private static void add(int[] sum, int color, int sign) {
		sum[0] += sign * (color >>> 24);
		sum[1] += sign * (color >> 16 & 0xFF);
		sum[2] += sign * (color >> 8 & 0xFF);
		sum[3] += sign * (color & 0xFF);
	}
}
