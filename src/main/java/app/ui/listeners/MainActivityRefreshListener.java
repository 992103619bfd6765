/*
 * Dialog button handler whose only effect is the main activity's resetSelection. Unlike the
 * lockDialog handlers, it makes no explicit dismiss call.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

public class MainActivityRefreshListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerMainActivity mainActivity;

    public MainActivityRefreshListener(HDMXPlayerMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mainActivity.resetSelection();
    }
}
