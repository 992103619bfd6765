/*
 * Click listener bound to one HDMXPlayerVideoList that hands any click to the screen's static
 * showDeleteSelectedDialog.
 */
package app.ui.listeners;

import android.view.View;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;

public class VideoListDeleteClickListener implements View.OnClickListener {
    /**
     * The screen the dialog is shown for, fixed at construction.
     */
    public final HDMXPlayerVideoList list;

    public VideoListDeleteClickListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // The selection bar's delete button: asks before the selected videos are deleted.
        HDMXPlayerVideoList.showDeleteSelectedDialog(list);
    }
}
