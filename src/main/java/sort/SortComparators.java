/*
 * Comparators that the video list picks from to order FileItem rows, with the helpers they share
 * for reading the file name, the extension and numbers stored as text. Every numeric field is
 * parsed through number, so an unreadable value sorts as 0 instead of throwing.
 */
package sort;

import java.io.File;
import java.util.Comparator;

import model.FileItem;

/**
 * The video list's sort orders, in the order of the "sort" preference: name (A to Z), date
 * (newest first), size (largest first), type (by file extension), duration (longest first) and
 * folder (A to Z). Size and type come from sizeText and the path, which every row has.
 */
public class SortComparators {

    public static final Comparator<FileItem> byName = new Comparator<FileItem>() {
        @Override
        public int compare(FileItem a, FileItem b) {
            // Only the last path segment is compared, so a/zed.mp4 comes after b/abc.mp4; a null
            // path counts as an empty name and sorts first.
            return name(a).compareToIgnoreCase(name(b));
        }
    };

    public static final Comparator<FileItem> byDate = new Comparator<FileItem>() {
        @Override
        public int compare(FileItem a, FileItem b) {
            // b is passed first, which turns the ascending Long order into newest first; a row
            // whose date can't be parsed counts as 0 and lands last.
            return Long.compare(number(b.dateModified), number(a.dateModified));
        }
    };

    public static final Comparator<FileItem> bySize = new Comparator<FileItem>() {
        @Override
        public int compare(FileItem a, FileItem b) {
            // Only digit text sorts by size; text such as 1 KB does not parse and counts as 0.
            return Long.compare(number(b.sizeText), number(a.sizeText));
        }
    };

    public static final Comparator<FileItem> byType = new Comparator<FileItem>() {
        @Override
        public int compare(FileItem a, FileItem b) {
            return extension(a).compareToIgnoreCase(extension(b));
        }
    };

    public static final Comparator<FileItem> byDuration = new Comparator<FileItem>() {
        @Override
        public int compare(FileItem a, FileItem b) {
            return Long.compare(number(b.duration), number(a.duration));
        }
    };

    public static final Comparator<FileItem> byFolder = new Comparator<FileItem>() {
        @Override
        public int compare(FileItem a, FileItem b) {
            // String.valueOf turns a null folder into the word null, which then sorts among the
            // names starting with n.
            return String.valueOf(a.folder).compareToIgnoreCase(String.valueOf(b.folder));
        }
    };

    public static String name(FileItem item) {
        return item.videoPath == null ? "" : new File(item.videoPath).getName();
    }

    public static String extension(FileItem item) {
        String name = name(item);
        // With no dot, lastIndexOf gives -1 and the whole name is returned: clip.MP4 gives MP4,
        // clip gives clip.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** A number kept as text; missing or unreadable text counts as 0. */
    public static long number(String text) {
        try {
            // Long.parseLong throws NumberFormatException for null as well, so both cases reach
            // the catch; -3 is kept and 2.5 becomes 0.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
