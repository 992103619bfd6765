/*
 * Runnable that hides the player overlay by setting the top bar, the control layout and the
 * orientation, mute and popup buttons to GONE. This releases their layout space. It never makes
 * any of them visible again.
 */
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
        player.topLayout.setVisibility(View.GONE);
        player.playerControlLayout.setVisibility(View.GONE);
        player.orientationButton.setVisibility(View.GONE);
        player.muteButton.setVisibility(View.GONE);
        player.popupButton.setVisibility(View.GONE);
    }
}
