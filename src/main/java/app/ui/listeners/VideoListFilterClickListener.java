package app.ui.listeners;

import android.view.View;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;

public class VideoListFilterClickListener implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public VideoListFilterClickListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // Always passes 0 to showLockConfirm; no filtering happens in this listener.
        HDMXPlayerVideoList.showLockConfirm(list, 0);
    }
}
