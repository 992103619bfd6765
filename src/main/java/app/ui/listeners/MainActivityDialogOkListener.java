/*
 * Dialog button handler that runs the static groupVideoList step for the main activity and then
 * resetSelection. The selection is therefore cleared only after groupVideoList has returned.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

public class MainActivityDialogOkListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerMainActivity mainActivity;

    public MainActivityDialogOkListener(HDMXPlayerMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HDMXPlayerMainActivity.groupVideoList(mainActivity);
        mainActivity.resetSelection();
    }
}
