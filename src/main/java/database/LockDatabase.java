package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Rows kept per video path in "duration_table". The folder screen reads them all and deletes
 * the rows whose video is gone.
 */
public class LockDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "duration_table";

    public LockDatabase(Context context) {
        super(context, "video_duration.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every row, its path as name and its id as rowId. */
    public ArrayList<LockedItem> getAll() {
        ArrayList<LockedItem> items = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id, path FROM " + TABLE, null);
        while (cursor.moveToNext()) {
            LockedItem item = new LockedItem();
            item.rowId = cursor.getInt(0);
            item.name = cursor.getString(1);
            item.path = item.name;
            items.add(item);
        }
        cursor.close();
        db.close();
        return items;
    }
}
