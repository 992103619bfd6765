/*
 * Click handler with the same effect as VideoListOptionsClickListener: the tapped view goes to
 * HDMXPlayerVideoList.showMoreMenu together with the list this listener was built with.
 */
package app.ui.listeners;

import android.view.View;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;

public class VideoListViewClickListener implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public VideoListViewClickListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        HDMXPlayerVideoList.showMoreMenu(list, v);
    }
}
