package documents;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;

/**
 * Stands in for the device's external-storage documents provider
 * ("com.android.externalstorage.documents"), which Robolectric lacks, as
 * mediastore.MediaStoreStandIn stands in for the media index. It serves one removable volume, the
 * local folder {@link #volume}: the tree's root document is "<volume id>:" and a file in it
 * "<volume id>:<path below the volume>". It answers only what androidx DocumentFile and
 * DocumentsContract ask here: a document's name and type, its children, rename and delete.
 * Robolectric's content resolver hands queries to the pre-Android-O query(), which
 * DocumentsProvider refuses, so this is a plain ContentProvider speaking the same uris and calls.
 * Register it with Robolectric.setupContentProvider(ExternalStorageStandIn.class, that authority).
 */
public class ExternalStorageStandIn extends ContentProvider {
    /** The volume's folder. */
    public static File volume;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The file of "<volume id>:<relative path>". */
    static File file(String documentId) {
        return new File(volume, documentId.substring(documentId.indexOf(':') + 1));
    }

    /** A tree document uri: that document; ".../children": the documents in it. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id = DocumentsContract.getDocumentId(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] children = file(id).listFiles();
        if (!"children".equals(uri.getLastPathSegment())) {
            add(cursor, id, file(id));
        } else if (children != null) {
            for (File child : children) {
                add(cursor, id + (id.endsWith(":") ? "" : "/") + child.getName(), child);
            }
        }
        return cursor;
    }

    static void add(MatrixCursor cursor, String id, File file) {
        if (!file.exists()) {
            return;
        }
        Object[] row = new Object[cursor.getColumnCount()];
        for (int i = 0; i < row.length; i++) {
            String column = cursor.getColumnName(i);
            row[i] = column.equals(Document.COLUMN_DOCUMENT_ID) ? id
                    : column.equals(Document.COLUMN_DISPLAY_NAME) ? file.getName()
                    : column.equals(Document.COLUMN_MIME_TYPE) ? (file.isDirectory() ? Document.MIME_TYPE_DIR : "video/*")
                    : null;
        }
        cursor.addRow(row);
    }

    /** DocumentsContract.renameDocument and deleteDocument: the new document's uri, or nothing. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
        String id = DocumentsContract.getDocumentId(uri);
        File file = file(id);
        Bundle out = new Bundle();
        if (method.equals("android:renameDocument")) {
            String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
            if (!file.renameTo(new File(file.getParentFile(), name))) {
                throw new IllegalStateException("Failed to rename " + id);
            }
            String renamed = id.substring(0, Math.max(id.lastIndexOf('/'), id.indexOf(':')) + 1) + name;
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri, renamed));
        } else if (method.equals("android:deleteDocument") && !delete(file)) {
            throw new IllegalStateException("Failed to delete " + id);
        }
        return out;
    }

    /** Deletes a file, or a folder with all it holds. */
    static boolean delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        return file.delete();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
