/*
 * Dialog button handler that closes the main activity's lockDialog and then clears the selection
 * through resetSelection. lockDialog is dereferenced directly, so it must be set before any button
 * fires.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

public class MainActivityDismissRefreshListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerMainActivity mainActivity;

    public MainActivityDismissRefreshListener(HDMXPlayerMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mainActivity.lockDialog.dismiss();
        mainActivity.resetSelection();
    }
}
