/*
 * A plain holder with no logic; PrefsHelper writes and reads all four fields as one JSON object
 * per item.
 */
package database;

/**
 * A row of LockDatabase (name is the video path, rowId its id) and an entry of the saved
 * locked-videos list (name, path and videoId of a hidden video).
 */
public class LockedItem {
    public String name;
    public int rowId;
    public long videoId;
    public String path;
}
