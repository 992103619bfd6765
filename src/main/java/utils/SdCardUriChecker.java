/*
 * Decides from a tree URI alone whether it points at a removable volume's root.
 */
package utils;

import android.net.Uri;
import android.provider.DocumentsContract;

/** Tells whether a folder picked in the system picker is the root of a removable SD card. */
public class SdCardUriChecker {

    public boolean isSdCardUri(Uri uri) {
        // Other providers never count, whatever their path.
        if (!"com.android.externalstorage.documents".equals(uri.getAuthority())) {
            return false;
        }
        // The external storage provider names a volume's root "<volume id>:"; the built-in
        // storage is "primary".
        String treeId = DocumentsContract.getTreeDocumentId(uri);
        // A volume root looks like ABCD-1234:, while ABCD-1234:DCIM is a subfolder and primary: is
        // the built-in storage, so both of those give false.
        return treeId.endsWith(":") && !treeId.startsWith("primary");
    }
}
