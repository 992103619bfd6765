/*
 * Click handler that runs the video list's onBackPressed, the same path the system back key takes
 * on that screen.
 */
package app.ui.listeners;

import android.view.View;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;

public class VideoListBackListener implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public VideoListBackListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.onBackPressed();
    }
}
