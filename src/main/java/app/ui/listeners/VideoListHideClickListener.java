/*
 * Click listener for one HDMXPlayerVideoList that hands any click to the static showLockConfirm
 * along with that screen.
 */
package app.ui.listeners;

import android.view.View;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;

public class VideoListHideClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; the clicked view itself is never read.
     */
    public final HDMXPlayerVideoList list;

    public VideoListHideClickListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // The selection bar's hide button: always passes 0 to showLockConfirm.
        HDMXPlayerVideoList.showLockConfirm(list, 0);
    }
}
