/*
 * SQLite helper over one table keyed by video path. saveProgress stores a path's position and
 * percent with an update-then-insert. getVideo and getAllVideos read rows back through read, which
 * maps a row onto a VideoItem. Version 1 is the only schema, and any version change drops the
 * table along with all saved progress.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The progress of each played video, one row per path: position (ms) and watched percent. The
 * folder screen reads the same table (LockDatabase) to drop the rows of deleted videos.
 */
public class VideoDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "duration_table";

    public VideoDatabase(Context context) {
        // Database file name and schema version 1; raising the version runs onUpgrade.
        super(context, "video_duration.db", null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids start at 1, so 0 can mean "not stored".
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " path TEXT NOT NULL UNIQUE, position INTEGER NOT NULL, percent INTEGER NOT NULL)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is recreated empty, so every saved position is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public ArrayList<VideoItem> getAllVideos() {
        ArrayList<VideoItem> items = new ArrayList<>();
        // Ordered by id, and AUTOINCREMENT ids only grow, so rows come back in insertion order.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                items.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /** The stored item, or an empty one (id 0, no progress) when there is none. */
    public VideoItem getVideo(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // getVideo(0) always gives the empty item, since no row has id 0.
            return cursor.moveToFirst() ? read(cursor) : new VideoItem();
        } finally {
            cursor.close();
        }
    }

    /** Updates the row of the path, or adds one. */
    public void saveProgress(String path, long positionMs, int percent) {
        // A null path is ignored, since the path column is NOT NULL.
        if (path == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("position", positionMs);
        values.put("percent", percent);
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed; 0 means the path is new, so a row is
        // inserted. With path UNIQUE, each video keeps one row.
        if (db.update(TABLE, values, "path = ?", new String[]{path}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    public VideoItem read(Cursor cursor) {
        VideoItem item = new VideoItem();
        item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        item.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
        // The table has no uri column, so uri is filled with the path.
        item.uri = item.path;
        // getColumnIndexOrThrow throws when the cursor lacks a column, so cursors passed here must
        // include all four columns.
        item.lastPosition = cursor.getLong(cursor.getColumnIndexOrThrow("position"));
        item.watchedPercent = cursor.getInt(cursor.getColumnIndexOrThrow("percent"));
        return item;
    }
}
