/*
 * Checks the plain rules behind the video list: each sort comparator, how loadVideos turns a
 * resolution string into width and height, how a rename builds the new path, and the details text
 * of an adapter row. item builds FileItems directly, and order prints a sorted list as one letter
 * per item.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import adapter.VideoAdapter;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;
import model.FileItem;
import models.VideoItem;
import sort.SortComparators;

/** The rules under the video list: sort orders, resolution parsing, the rename's extension, row details. */
@RunWith(RobolectricTestRunner.class)
public class VideoListRulesTest {

    /**
     * The path fills both videoPath and filePath, so comparators that read either field see the
     * same file.
     */
    static FileItem item(String path, String folder, String size, String date, String duration) {
        FileItem item = new FileItem();
        item.videoPath = path;
        item.filePath = path;
        item.folder = folder;
        item.sizeText = size;
        item.dateModified = date;
        item.duration = duration;
        return item;
    }

    static String order(ArrayList<FileItem> items, Comparator<FileItem> by) {
        // Keys each item by the first letter of its name, so a sort result reads as a short string
        // such as "abC".
        return FolderRulesTest.order(items, by, item -> SortComparators.name(item).charAt(0));
    }

    @Test
    public void sortOrders() {
        ArrayList<FileItem> items = new ArrayList<>(Arrays.asList(
                item("/s/Movies/b.mp4", "Movies", "300", "20", "5000"),
                item("/s/Clips/C.avi", "Clips", "100", "30", null),
                item("/s/Movies/a.mkv", "movies", "2000", "10", "70000")));
        // Names sort ignoring case. Date runs newest first (C 30, b 20, a 10) and size runs
        // largest first (a 2000, b 300, C 100). Type goes by extension, avi before mkv before mp4.
        // Duration is longest first, with the missing duration last. Folder puts Clips before the
        // two Movies folders, which differ only in case, with a before b.
        assertEquals("abC", order(items, SortComparators.byName));
        assertEquals("Cba", order(items, SortComparators.byDate));
        assertEquals("abC", order(items, SortComparators.bySize));
        assertEquals("Cab", order(items, SortComparators.byType));
        assertEquals("abC", order(items, SortComparators.byDuration));
        assertEquals("Cab", order(items, SortComparators.byFolder));
    }

    @Test
    public void loadVideosReadsTheResolution() {
        HDMXPlayerVideoList list = Robolectric.buildActivity(HDMXPlayerVideoList.class).setup().get();
        for (String resolution : new String[]{"1920×1080", "640x480", "hd", null}) {
            VideoItem video = new VideoItem();
            video.path = "/s/Movies/" + resolution + ".mp4";
            video.resolution = resolution;
            list.filteredItems.add(video);
        }
        list.loadVideos();
        StringBuilder sizes = new StringBuilder();
        for (FileItem item : list.displayItems) {
            sizes.append(item.width).append('x').append(item.height).append(' ');
        }
        // Both the × sign and a plain x separate the two numbers. "hd" becomes 1080 by 720, and
        // null gives 0x0.
        assertEquals("1920x1080 640x480 1080x720 0x0 ", sizes.toString());
    }

    @Test
    public void renameKeepsTheLastExtensionOfThePath() {
        HDMXPlayerVideoList list = Robolectric.buildActivity(HDMXPlayerVideoList.class).setup().get();
        // Only the part after the last dot is kept, so clip.old.mp4 renamed to new becomes new.mp4
        // in the same folder.
        assertEquals("/s/Movies/new.mp4", list.buildRenamedFile("/s/Movies/clip.old.mp4", "new").getPath());
    }

    @Test
    public void rowDurationShowsHoursCutsMillisecondsAndAMissingSizeIsZero() {
        HDMXPlayerVideoList list = Robolectric.buildActivity(HDMXPlayerVideoList.class).setup().get();
        VideoAdapter adapter = new VideoAdapter(new ArrayList<FileItem>(), list, true, null);
        // 3723999 ms is 1 h 2 min 3 s plus 999 ms. It shows as 1:02:03, so milliseconds are
        // dropped, not rounded. A null size reads 0 B.
        assertEquals("1:02:03  |  0 B", adapter.details(item("/a.mp4", "", null, "0", "3723999")));
    }
}
