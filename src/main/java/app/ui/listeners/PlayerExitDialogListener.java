/*
 * Dialog button handler that closes the player. finish() is requested first, and errorDialog is
 * dismissed right after in the same call. errorDialog must be non-null when the button fires.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerPlayer;

public class PlayerExitDialogListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerPlayer player;

    public PlayerExitDialogListener(HDMXPlayerPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        player.finish();
        player.errorDialog.dismiss();
    }
}
