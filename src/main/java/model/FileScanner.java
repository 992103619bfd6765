/*
 * getCachedItems runs VideoScanner the first time and turns each video into a FileItem. Later
 * calls return the same list object without scanning again, so videos added afterwards do not
 * appear.
 */
package model;

import android.content.Context;

import java.util.ArrayList;

import helpers.VideoScanner;
import models.VideoItem;

/** Every video the media index knows, as list rows; read once, on first use. */
public class FileScanner {
    public Context context;
    public ArrayList<FileItem> cachedItems;

    public FileScanner(Context context) {
        this.context = context;
    }

    public ArrayList<FileItem> getCachedItems() {
        if (cachedItems == null) {
            cachedItems = new ArrayList<>();
            ArrayList<VideoItem> videos = new ArrayList<>();
            new VideoScanner().scan(context, videos);
            for (VideoItem video : videos) {
                FileItem item = new FileItem();
                // Only the path, set twice, and the size text are copied; every other FileItem
                // field keeps its default.
                item.videoPath = video.path;
                item.filePath = video.path;
                item.sizeText = video.size;
                cachedItems.add(item);
            }
        }
        return cachedItems;
    }
}
