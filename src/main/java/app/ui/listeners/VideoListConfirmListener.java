package app.ui.listeners;

import android.content.DialogInterface;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;

public class VideoListConfirmListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerVideoList list;

    public VideoListConfirmListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row whose sheet asked for the hide is locked before action mode is left.
        HDMXPlayerVideoList.selectVideo(list, list.optionPosition);
        list.exitActionMode();
    }
}
