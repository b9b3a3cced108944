// Stand-in for the GPUImage 1.x GPU renderer (not served, and OpenGL does not run here).
// A filter that is a plain colour matrix (4 rows of r, g, b, a, offset on 0..1 values) is applied
// pixel by pixel; a filter without one leaves the pixels as they are. Either way the result is a
// new bitmap, as the GPU's is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GPUImageFilter {
    private final float[] matrix;

    public GPUImageFilter() {
        this(null);
    }

    GPUImageFilter(float[] matrix) {
        this.matrix = matrix;
    }

    Bitmap apply(Bitmap source) {
        if (matrix == null) {
            return source.copy(Bitmap.Config.ARGB_8888, true);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            float[] in = {Color.red(pixels[i]) / 255f, Color.green(pixels[i]) / 255f,
                    Color.blue(pixels[i]) / 255f, Color.alpha(pixels[i]) / 255f};
            int[] out = new int[4];
            for (int row = 0; row < 4; row++) {
                float value = matrix[row * 5 + 4];
                for (int col = 0; col < 4; col++) {
                    value += matrix[row * 5 + col] * in[col];
                }
                out[row] = Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
            }
            pixels[i] = Color.argb(out[3], out[0], out[1], out[2]);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
