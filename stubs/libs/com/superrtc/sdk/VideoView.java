/*
 * Stand-in for the video view of the superrtc engine that comes with the Hyphenate call SDK (not
 * served): a plain SurfaceView that keeps its scale mode; the call stand-in renders no video.
 */
package com.superrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoView extends SurfaceView {

    public enum EMCallViewScaleMode {EMCallViewScaleModeAspectFit, EMCallViewScaleModeAspectFill}

    /** Draws the frames of one side of the call; dispose releases it. */
    public static class Renderer {
        public void dispose() {
        }
    }

    private final Renderer renderer = new Renderer();
    private EMCallViewScaleMode scaleMode = EMCallViewScaleMode.EMCallViewScaleModeAspectFit;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleMode(EMCallViewScaleMode mode) {
        scaleMode = mode;
    }

    public EMCallViewScaleMode getScaleMode() {
        return scaleMode;
    }

    public Renderer getRenderer() {
        return renderer;
    }
}
