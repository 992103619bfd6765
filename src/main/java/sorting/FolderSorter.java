/*
 * Comparators the folder screen uses to order FolderItem rows by name, folder time, byte size or
 * video count, with the larger or newer value first for all but the name.
 */
package sorting;

import java.io.File;
import java.util.Comparator;

import models.FolderItem;
import sort.SortComparators;

/** The orders of the folder screen's "Sort by" choice. */
public class FolderSorter {

    /** A to Z, ignoring case. */
    public static final Comparator<FolderItem> BY_NAME = new Comparator<FolderItem>() {
        @Override
        public int compare(FolderItem a, FolderItem b) {
            // A null name compares as the text null.
            return String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
        }
    };

    /** Newest first. The date text is not sortable, so the folder's own time is read. */
    public static final Comparator<FolderItem> BY_DATE = new Comparator<FolderItem>() {
        @Override
        public int compare(FolderItem a, FolderItem b) {
            return Long.compare(modified(b), modified(a));
        }
    };

    /** Largest first. */
    public static final Comparator<FolderItem> BY_SIZE = new Comparator<FolderItem>() {
        @Override
        public int compare(FolderItem a, FolderItem b) {
            // size is already a long, so no parsing is needed here, unlike the count.
            return Long.compare(b.size, a.size);
        }
    };

    /** Most videos first. */
    public static final Comparator<FolderItem> BY_COUNT = new Comparator<FolderItem>() {
        @Override
        public int compare(FolderItem a, FolderItem b) {
            // The count is text, parsed so 12 comes before 2; an empty count counts as 0.
            return Long.compare(SortComparators.number(b.videoCount), SortComparators.number(a.videoCount));
        }
    };

    static long modified(FolderItem item) {
        // File.lastModified gives 0 for a folder that no longer exists, so missing folders and
        // null paths go last.
        return item.path == null ? 0 : new File(item.path).lastModified();
    }
}
