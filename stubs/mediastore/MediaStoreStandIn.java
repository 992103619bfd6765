package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Video.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stands in for the device's media provider (MediaStore), which Robolectric lacks: answers
 * queries on MediaStore.Video.Media.EXTERNAL_CONTENT_URI from the video files found under
 * external storage and on removable volumes. Register it with Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY).
 * Selection is ignored; a "date_modified ..." sort order is honoured, else files come in path order.
 * An item uri (the table uri and an _ID) answers that item's row only.
 */
public class MediaStoreStandIn extends ContentProvider {
    static final String[] COLUMNS = {Media._ID, Media.DATA, Media.TITLE, Media.DISPLAY_NAME, Media.BUCKET_DISPLAY_NAME,
            Media.SIZE, Media.DURATION, Media.DATE_MODIFIED, Media.WIDTH, Media.HEIGHT, Media.RESOLUTION, Media.MIME_TYPE};
    static final String[] EXTENSIONS = {"mp4", "mkv", "3gp", "avi", "webm", "mov", "flv", "m4v", "ts"};
    static final String[] MIME_TYPES = {"video/mp4", "video/x-matroska", "video/3gpp", "video/avi", "video/webm",
            "video/quicktime", "video/x-flv", "video/x-m4v", "video/mp2ts"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        if (!uri.toString().startsWith(Media.EXTERNAL_CONTENT_URI.toString())) {
            return cursor;
        }
        ArrayList<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        for (File dir : getContext().getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                collect(new File(dir.getPath().split("/Android")[0]), files);
            }
        }
        files.sort((a, b) -> a.getPath().compareTo(b.getPath()));
        // The _ID of an item uri; 0 (no _ID) for the table uri.
        long item = uri.getPathSegments().size() > Media.EXTERNAL_CONTENT_URI.getPathSegments().size() ? ContentUris.parseId(uri) : 0;
        ArrayList<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            // IDs are 1-based positions in path order, so they shift when a file is added or
            // removed, unlike MediaStore's lasting row ids; e.g. the second file by path is _ID 2.
            if (item == 0 || item == i + 1) {
                rows.add(row(i + 1, files.get(i)));
            }
        }
        if (sortOrder != null && sortOrder.startsWith(Media.DATE_MODIFIED)) {
            int sign = sortOrder.toUpperCase().endsWith("DESC") ? -1 : 1;
            rows.sort((a, b) -> sign * Long.compare((Long) a[7], (Long) b[7]));
        }
        for (Object[] row : rows) {
            Object[] out = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                int at = Arrays.asList(COLUMNS).indexOf(columns[c]);
                out[c] = at < 0 ? null : row[at];
            }
            cursor.addRow(out);
        }
        return cursor;
    }

    /** Adds the video files under dir, skipping hidden names as the real index does. */
    static void collect(File dir, ArrayList<File> files) {
        File[] children = dir.listFiles();
        for (File f : children == null ? new File[0] : children) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                collect(f, files);
            } else if (type(f) >= 0) {
                files.add(f);
            }
        }
    }

    static int type(File f) {
        String name = f.getName();
        return Arrays.asList(EXTENSIONS).indexOf(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    }

    /** One row in COLUMNS order; duration and size in pixels come from MediaMetadataRetriever when it can tell. */
    static Object[] row(long id, File f) {
        String duration = null, width = null, height = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(f.getPath());
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            retriever.release();
        } catch (Exception e) {
            // not a readable video: those columns stay null
        }
        String name = f.getName();
        return new Object[]{id, f.getPath(), name.substring(0, name.lastIndexOf('.')), name, f.getParentFile().getName(),
                f.length(), duration == null ? null : Long.valueOf(duration), f.lastModified() / 1000,
                width == null ? null : Integer.valueOf(width), height == null ? null : Integer.valueOf(height),
                width == null || height == null ? null : width + "x" + height, MIME_TYPES[type(f)]};
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Adds no row and returns null, where MediaStore returns the new item's uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports 0 rows, whereas MediaStore deletes the row and its file.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
