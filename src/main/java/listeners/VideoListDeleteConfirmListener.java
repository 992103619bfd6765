package listeners;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;
import model.FileItem;
import utils.ToastUtil;

/**
 * The Delete button of the video list's delete-selected dialog: deletes the selected videos,
 * takes them off the list and leaves selection mode. A file that cannot be deleted directly
 * (on an SD card) goes through the storage tree, which may first ask for access.
 */
public class VideoListDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerVideoList list;

    public VideoListDeleteConfirmListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<FileItem> deleted = new ArrayList<>();
        String failedPath = null;
        for (FileItem item : list.selectedItems) {
            if (new File(item.filePath).delete()) {
                list.mediaScanner.scanFile(item.filePath, list);
                deleted.add(item);
            } else {
                failedPath = item.filePath;
            }
        }
        list.videoAdapter.updateItems(deleted);
        if (!deleted.isEmpty()) {
            ToastUtil.showSnackbar(list, list.videoRecycler, deleted.size() + " video is Deleted");
        }
        if (failedPath != null) {
            list.deleteFileOrRequestAccess(failedPath);
        }
        list.exitActionMode();
    }
}
