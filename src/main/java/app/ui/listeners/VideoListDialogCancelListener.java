/*
 * Dialog click listener that ends one screen's action mode through the static
 * exitActionModeHelper.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * The delete dialog's Cancel button: every button index leads to the same exit from action
 * mode.
 */
public class VideoListDialogCancelListener implements DialogInterface.OnClickListener {
    /**
     * Passed to the static helper, which takes the screen as its argument.
     */
    public final HDMXPlayerVideoList videoList;

    public VideoListDialogCancelListener(HDMXPlayerVideoList videoList) {
        this.videoList = videoList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither dialog nor which is read; the only effect is leaving action mode.
        HDMXPlayerVideoList.exitActionModeHelper(videoList);
    }
}
