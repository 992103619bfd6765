package app.ui.listeners;

import android.view.View;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;

public class VideoListActionClickListener implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public VideoListActionClickListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // Same call as VideoListDialogCancelListener, so this button and that dialog leave action mode
        // alike.
        HDMXPlayerVideoList.exitActionModeHelper(list);
    }
}
