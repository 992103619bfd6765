/*
 * Thin wrappers over Android's Toast, Snackbar and MediaScannerConnection, plus a check for a
 * second storage volume.
 */
package utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

/** Short messages to the user, and the media rescan after a file is moved, renamed or deleted. */
public class ToastUtil {

    /** Asks the media index to look at the path again, so lists follow the file system. */
    public void scanFile(String path, Context context) {
        // No MIME types and no callback are passed, so the scanner infers the type and the caller
        // gets no notice when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSnackbar(Context context, View view, String message) {
        // The context is not used here; the Snackbar finds its parent from the view.
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showLoading(Context context) {
        Toast.makeText(context, "Loading...", Toast.LENGTH_SHORT).show();
    }

    /** True when a removable volume (an SD card) is mounted beside the primary storage. */
    public static boolean isSdCardAvailable(Context context) {
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        // Index 0 is the primary storage, and a second entry is null while its volume is not
        // available, so both the length and null are checked.
        return dirs.length > 1 && dirs[1] != null;
    }
}
