/*
 * Click handler that forwards the tapped view to the video list's static showMoreMenu. It makes
 * the same call as VideoListViewClickListener, so either one can be attached.
 */
package app.ui.listeners;

import android.view.View;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;

public class VideoListOptionsClickListener implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public VideoListOptionsClickListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        HDMXPlayerVideoList.showMoreMenu(list, v);
    }
}
