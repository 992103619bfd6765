package app.ui.listeners;

import android.view.View;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;

public class VideoListSortClickListener implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public VideoListSortClickListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // Opens showDeleteSelectedDialog; this listener performs no sorting itself.
        HDMXPlayerVideoList.showDeleteSelectedDialog(list);
    }
}
