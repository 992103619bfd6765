// Stands in for ExoPlayer 2's AspectRatioFrameLayout, not served here: only its resize modes.
package com.google.android.exoplayer2.ui;

/**
 * Not a view here, unlike ExoPlayer's, which extends FrameLayout.
 */
public class AspectRatioFrameLayout {
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    public static final int RESIZE_MODE_FILL = 3;
    public static final int RESIZE_MODE_ZOOM = 4;
}
