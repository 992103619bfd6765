/*
 * Runnable that hands a prepared item list to the video adapter's updateItems and then hides the
 * progress bar. The list reference is captured when the runnable is built, so changes made to that
 * list before run() are included.
 */
package app.ui.listeners;

import android.view.View;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;

import java.util.ArrayList;

public class VideoListDeleteRunnable implements Runnable {
    public final HDMXPlayerVideoList list;
    public final ArrayList items;

    public VideoListDeleteRunnable(HDMXPlayerVideoList list, ArrayList items) {
        this.list = list;
        this.items = items;
    }

    @Override
    public void run() {
        list.videoAdapter.updateItems(items);
        list.progressBar.setVisibility(View.GONE);
    }
}
