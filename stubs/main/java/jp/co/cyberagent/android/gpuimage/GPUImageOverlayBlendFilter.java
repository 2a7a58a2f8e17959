// Stand-in for the GPUImage renderer (not rebuilt: no shaders run here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {}
