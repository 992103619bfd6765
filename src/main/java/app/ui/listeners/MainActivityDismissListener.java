/*
 * Dialog button handler that only closes the main activity's lockDialog. The selection is left
 * untouched, unlike the dismiss-and-refresh handler, which also calls resetSelection.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

public class MainActivityDismissListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerMainActivity mainActivity;

    public MainActivityDismissListener(HDMXPlayerMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mainActivity.lockDialog.dismiss();
    }
}
