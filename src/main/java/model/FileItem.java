/*
 * Holds the fields of one list row. Only toPlayList has logic: it turns rows into the player's
 * VideoItem playlist in the same order.
 */
package model;

import java.util.ArrayList;

import data.VideoItem;

/** One video of the video list, built by the list screen from a scanned video. */
public class FileItem {
    /** The full path of the video (a bare file name in cached rows). */
    public String videoPath;
    public String filePath;
    /** The size in bytes, as text. */
    public String sizeText;
    public long size;
    public String folder;
    /** Seconds since the epoch, as text. */
    public String dateModified;
    /** "WxH", or null. */
    public String resolution;
    public int width;
    public int height;
    /** Milliseconds, as text. */
    public String duration;
    /** 1 a list row, 4 a grid cell, 2 and 3 a row spanning the grid. */
    public int rowType;
    public int type;
    public int sortOrder;
    /** The media index id. */
    public long videoId;

    /** The rows as the player's playlist: it plays each one from its path. */
    public static ArrayList<VideoItem> toPlayList(ArrayList<FileItem> rows) {
        // Each VideoItem gets the row's filePath as both path and uri, and every other field, such
        // as id, stays at its default. An empty list gives an empty playlist.
        ArrayList<VideoItem> playList = new ArrayList<>();
        for (FileItem row : rows) {
            VideoItem video = new VideoItem();
            video.path = row.filePath;
            video.uri = row.filePath;
            playList.add(video);
        }
        return playList;
    }
}
