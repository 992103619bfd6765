/*
 * Works entirely on the video list screen's public state. It reads selectedItems, passes each
 * deleted file to mediaScanner, updates videoAdapter, and hands the files that failed to
 * deleteFileOrRequestAccess.
 */
package listeners;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;
import model.FileItem;
import utils.ToastUtil;

/**
 * The Delete button of the video list's delete-selected dialog: deletes the selected videos,
 * takes them off the list and leaves selection mode. The files that cannot be deleted directly
 * (on an SD card) go through the storage tree together, which may first ask for access once.
 */
public class VideoListDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerVideoList list;

    public VideoListDeleteConfirmListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<FileItem> deleted = new ArrayList<>();
        ArrayList<String> failedPaths = new ArrayList<>();
        for (FileItem item : list.selectedItems) {
            // A file counts as deleted only when File.delete() returns true; any other outcome, a
            // missing file included, goes to failedPaths.
            if (new File(item.filePath).delete()) {
                list.mediaScanner.scanFile(item.filePath, list);
                deleted.add(item);
            } else {
                failedPaths.add(item.filePath);
            }
        }
        list.videoAdapter.updateItems(deleted);
        if (!deleted.isEmpty()) {
            // The count covers only files deleted directly, so with 3 selected and 1 failing the
            // snackbar reads "2 video is Deleted".
            ToastUtil.showSnackbar(list, list.videoRecycler, deleted.size() + " video is Deleted");
        }
        if (!failedPaths.isEmpty()) {
            list.deleteFileOrRequestAccess(failedPaths.toArray(new String[0]));
        }
        // Runs last, after selectedItems has been read in full.
        list.exitActionMode();
    }
}
