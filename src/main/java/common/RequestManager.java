/*
 * Two static helpers: one makes a SimpleExoPlayer with the given track selector, the other
 * resolves a Uri to a filesystem path or null.
 */
package common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Builds the player, and turns a Uri the player is asked to VIEW into a file path. */
public class RequestManager {

    public static SimpleExoPlayer createPlayer(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context, trackSelector);
    }

    /** A file (or scheme-less) Uri gives its path, a content Uri its _data column; else null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is read as a plain path, so "/storage/a.mp4" returns itself.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            // Only the _data column is asked for; a provider that returns no cursor or no row
            // gives null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Returning inside try still runs the finally, so the cursor is closed on
                        // every path.
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // Any other scheme, such as http, ends here with null.
        return null;
    }
}
