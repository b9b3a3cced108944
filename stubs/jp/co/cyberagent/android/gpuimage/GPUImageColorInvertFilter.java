// Stand-in for the GPUImage 1.x GPU renderer (not served, and OpenGL does not run here).
// Each colour becomes 1 minus itself.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {
    public GPUImageColorInvertFilter() {
        super(new float[]{
                -1, 0, 0, 0, 1,
                0, -1, 0, 0, 1,
                0, 0, -1, 0, 1,
                0, 0, 0, 1, 0});
    }
}
