// Stand-in for the GPUImage 1.x GPU renderer (not served, and OpenGL does not run here).
// The pixel's luminance tinted by color (r, g, b, a), mixed with the original by intensity (0..1).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {
    public GPUImageMonochromeFilter(float intensity, float[] color) {
        super(matrix(intensity, color));
    }

    private static float[] matrix(float intensity, float[] color) {
        float[] luminance = {0.2125f, 0.7154f, 0.0721f};
        float[] matrix = new float[20];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                matrix[row * 5 + col] = intensity * color[row] * luminance[col]
                        + (row == col ? 1 - intensity : 0);
            }
        }
        matrix[18] = 1;
        return matrix;
    }
}
