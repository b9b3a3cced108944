// Stand-in for the GPUImage 1.x GPU renderer (not served, and OpenGL does not run here).
// This filter needs the GPU: here it leaves the pixels as they are.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSketchFilter extends GPUImageFilter {
}
