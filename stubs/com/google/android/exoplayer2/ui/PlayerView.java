// Stands in for ExoPlayer 2's PlayerView, not served here: a FrameLayout holding a SurfaceView
// that shows the stand-in player's video, sized by the AspectRatioFrameLayout resize mode.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout implements SurfaceHolder.Callback {
    public final SurfaceView surfaceView;
    public SimpleExoPlayer player;
    public int resizeMode;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(SimpleExoPlayer newPlayer) {
        player = newPlayer;
        if (player != null) {
            player.view = this;
            player.setVideoSurfaceHolder(surfaceView.getHolder());
        }
    }

    public void setResizeMode(int mode) {
        resizeMode = mode;
        requestLayout();
    }

    // The surface keeps the video's shape inside the view, except in fill mode.
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        int surfaceWidth = width;
        int surfaceHeight = height;
        // The SurfaceView itself is resized and centred here, where ExoPlayer's PlayerView resizes
        // an AspectRatioFrameLayout instead; e.g. FIT with 1280x720 video in an 800x800 view gives
        // an 800x450 surface at y 175.
        if (player != null && player.videoWidth > 0 && player.videoHeight > 0 && height > 0
                && resizeMode != AspectRatioFrameLayout.RESIZE_MODE_FILL) {
            float videoRatio = (float) player.videoWidth / player.videoHeight;
            float viewRatio = (float) width / height;
            boolean fullWidth = resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                    || (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FIT && videoRatio > viewRatio)
                    || (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM && videoRatio < viewRatio);
            if (fullWidth) {
                surfaceHeight = Math.round(width / videoRatio);
            } else {
                surfaceWidth = Math.round(height * videoRatio);
            }
        }
        int x = (width - surfaceWidth) / 2;
        int y = (height - surfaceHeight) / 2;
        surfaceView.layout(x, y, x + surfaceWidth, y + surfaceHeight);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurfaceHolder(holder);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null && player.mediaPlayer != null) {
            player.mediaPlayer.setDisplay(null);
        }
    }
}
