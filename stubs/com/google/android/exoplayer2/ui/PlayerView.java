// Stands in for ExoPlayer 2's PlayerView (com.google.android.exoplayer2.ui.PlayerView), not
// served here: a FrameLayout holding a SurfaceView that shows the stand-in player's video, sized
// by the resize mode (0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import x3.g0_2;

public class PlayerView extends FrameLayout implements SurfaceHolder.Callback {
    public final SurfaceView surfaceView;
    public g0_2 player;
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

    public void setPlayer(g0_2 newPlayer) {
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
        if (player != null && player.videoWidth > 0 && player.videoHeight > 0 && height > 0 && resizeMode != 3) {
            float videoRatio = (float) player.videoWidth / player.videoHeight;
            float viewRatio = (float) width / height;
            boolean fullWidth = resizeMode == 1 || (resizeMode == 0 && videoRatio > viewRatio)
                    || (resizeMode == 4 && videoRatio < viewRatio);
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
