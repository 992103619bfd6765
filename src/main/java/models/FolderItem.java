/*
 * A plain holder with no logic. size is a numeric total, while videoCount and date are kept as
 * display text.
 */
package models;

/** One row of the folder screen: a folder of videos with its totals. */
public class FolderItem {
    /** The folder's last-modified time as Date.toString() gives it. */
    public String date;
    public String name;
    /** The number of videos as text; "" when none matched. */
    public String videoCount;
    public String path;
    /** The sum of the videos' sizes in bytes. */
    public long size;
}
