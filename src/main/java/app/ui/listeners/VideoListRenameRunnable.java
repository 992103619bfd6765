/*
 * Runnable for use after a rename. It reloads data through reloadVideoList, loadVideos and
 * refreshList in that order, rebinds the adapter, hides the progress bar and then shows a "Video
 * is Renamed" snackbar on videoRecycler.
 */
package app.ui.listeners;

import android.view.View;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;
import utils.ToastUtil;

public class VideoListRenameRunnable implements Runnable {
    public final HDMXPlayerVideoList list;

    public VideoListRenameRunnable(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void run() {
        HDMXPlayerVideoList.reloadVideoList(list);
        list.loadVideos();
        list.refreshList();
        list.videoAdapter.notifyDataSetChanged();
        list.progressBar.setVisibility(View.GONE);
        ToastUtil.showSnackbar(list, list.videoRecycler, "Video is Renamed");
    }
}
