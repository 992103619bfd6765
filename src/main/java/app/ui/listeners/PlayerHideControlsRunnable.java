package app.ui.listeners;

import android.view.View;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerPlayer;

public class PlayerHideControlsRunnable implements Runnable {
    public final HDMXPlayerPlayer player;

    public PlayerHideControlsRunnable(HDMXPlayerPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // All five control groups are set to GONE, so they also give up their layout space.
        player.topControls.setVisibility(View.GONE);
        player.bottomControls.setVisibility(View.GONE);
        player.leftControls.setVisibility(View.GONE);
        player.rightControls.setVisibility(View.GONE);
        player.centerControls.setVisibility(View.GONE);
    }
}
