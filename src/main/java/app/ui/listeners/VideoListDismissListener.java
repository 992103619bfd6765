package app.ui.listeners;

import android.content.DialogInterface;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;

public class VideoListDismissListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerVideoList list;

    public VideoListDismissListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both steps run for any button; the dialog closed is the list's lockDialog. A cancelled
        // hide from a row's sheet leaves the next hide to the selection.
        list.singleItemMode = false;
        list.lockDialog.dismiss();
        list.exitActionMode();
    }
}
