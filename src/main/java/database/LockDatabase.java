/*
 * Turns the video rows of VideoDatabase into LockedItem objects for the folder screen. The
 * constructor only hands the context to VideoDatabase, and getAll reads every row through
 * getAllVideos.
 */
package database;

import android.content.Context;

import java.util.ArrayList;

import data.VideoDatabase;
import data.VideoItem;

/**
 * The player's progress rows in "duration_table", as the folder screen reads them: it deletes
 * the rows whose video is gone.
 */
public class LockDatabase extends VideoDatabase {

    public LockDatabase(Context context) {
        super(context);
    }

    /** Every row, its path as name and its id as rowId. */
    public ArrayList<LockedItem> getAll() {
        // Each row's path fills both name and path, and videoId is left at 0.
        ArrayList<LockedItem> items = new ArrayList<>();
        for (VideoItem video : getAllVideos()) {
            LockedItem item = new LockedItem();
            item.rowId = video.id;
            item.name = video.path;
            item.path = video.path;
            items.add(item);
        }
        return items;
    }
}
