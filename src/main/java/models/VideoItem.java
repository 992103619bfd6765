/*
 * A plain holder filled by VideoScanner, which reads every column as a string, so any arithmetic
 * on size or duration must first parse the text.
 */
package models;

/** A video as the media index lists it; sizes and durations are kept as the index's text. */
public class VideoItem {
    public String id;
    public String title;
    public String path;
    public String folderName;
    /** Bytes. */
    public String size;
    /** Milliseconds. */
    public String duration;
    public String dateModified;
    /** "WxH", or null when the index does not know it. */
    public String resolution;
}
