/*
 * Queries the media store's external video table for eight columns, newest modification first, and
 * copies each row into a new VideoItem added to the end of the caller's list.
 */
package helpers;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import models.VideoItem;

/** Reads every video the device's media index knows into the given list. */
public class VideoScanner {

    public void scan(Context context, ArrayList<VideoItem> videos) {
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.RESOLUTION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // When the query returns no cursor, the list is left as it was.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            VideoItem video = new VideoItem();
            // Columns are read by their index in projection, so reordering projection means
            // renumbering these reads. Every column, size and duration included, is read as text.
            video.id = cursor.getString(0);
            video.title = cursor.getString(1);
            video.path = cursor.getString(2);
            video.folderName = cursor.getString(3);
            video.size = cursor.getString(4);
            video.duration = cursor.getString(5);
            video.dateModified = cursor.getString(6);
            video.resolution = cursor.getString(7);
            // The list is never cleared, so scanning twice into the same list adds every video
            // twice.
            videos.add(video);
        }
        cursor.close();
    }
}
