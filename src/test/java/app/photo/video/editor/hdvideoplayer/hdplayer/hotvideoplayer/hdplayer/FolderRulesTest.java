/*
 * Robolectric tests of the folder screen's data rules: how scanned videos are grouped into folders
 * with counts and sizes, how stale player progress is pruned, how FolderSorter orders items, how
 * sizes are formatted and how field codes pick the row texts. Tests that need the real screen go
 * through open, which starts LauncherActivity, and reach the folder fragment through
 * FolderScreenTest.folders.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.LauncherActivity;
import app.player.ui.MainListAdapter;
import data.VideoDatabase;
import models.FolderItem;
import sorting.FolderSorter;

/** The rules the folder screen rests on: grouping, the four orders, sizes and the fields. */
@RunWith(RobolectricTestRunner.class)
public class FolderRulesTest {

    static LauncherActivity open() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Idling the main looper lets work the launcher posted during setup finish before a test
        // reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void foldersGroupByNameIgnoringCaseWithTheirCountsAndSizes() throws Exception {
        SampleVideos.make("Movies", "a.mp4", "b.mp4");
        File lower = SampleVideos.make("movies", "c.mp4");
        // Appending 2048 bytes makes movies bigger than its one sample file, so the size check
        // proves that the sizes of both spellings are added together.
        try (FileOutputStream out = new FileOutputStream(new File(lower, "c.mp4"), true)) {
            out.write(new byte[2048]);
        }
        File clipsDir = SampleVideos.make("Clips", "d.mp4");
        try (RandomAccessFile big = new RandomAccessFile(new File(clipsDir, "d.mp4"), "rw")) {
            // 3L << 30 is 3221225472 bytes, beyond the int range, so a size kept in an int would
            // fail here.
            big.setLength(3L << 30);
        }
        LauncherActivity launcher = open();
        HDMXPlayerMainActivity folders = FolderScreenTest.folders(launcher);
        assertEquals(2, folders.folderList.size());
        // Clips comes first because the list is sorted by name, not by scan order.
        FolderItem clips = folders.folderList.get(0);
        FolderItem movies = folders.folderList.get(1);
        assertEquals(Arrays.asList("Clips", "1", 3L << 30), Arrays.asList(clips.name, clips.videoCount, clips.size));
        // The merged group holds the three videos of Movies and movies, and 5120 is the three
        // sample files plus the 2048 appended bytes.
        assertEquals(Arrays.asList("3", 5120L), Arrays.asList(movies.videoCount, movies.size));
        // Both sides are lowered so the check holds whichever spelling names the merged group.
        assertEquals("[Clips] [1 videos] [movies] [3 videos]".toLowerCase(),
                SampleVideos.texts(launcher.findViewById(R.id.rv_main)).toLowerCase());
    }

    @Test
    public void openingDropsThePlayerProgressOfVideosThatAreGone() throws Exception {
        File movies = SampleVideos.make("Movies", "a.mp4");
        VideoDatabase progress = new VideoDatabase(RuntimeEnvironment.getApplication());
        progress.saveProgress(new File(movies, "a.mp4").getPath(), 5000, 50);
        progress.saveProgress(new File(movies, "gone.mp4").getPath(), 5000, 50);
        // Only the row of the file that still exists should survive the launch.
        open();
        assertEquals(1, progress.getAllVideos().size());
        assertEquals(new File(movies, "a.mp4").getPath(), progress.getAllVideos().get(0).path);
    }

    static FolderItem folder(String name, long size, String count, File dir) {
        FolderItem item = new FolderItem();
        item.name = name;
        item.size = size;
        item.videoCount = count;
        item.path = dir.getPath();
        return item;
    }

    /** What name gives for each item, in the order by sorts them. */
    static <T> String order(List<T> items, Comparator<? super T> by, Function<T, Object> name) {
        // Sorts the caller's list in place, so each later call starts from the order the previous
        // one left.
        items.sort(by);
        StringBuilder names = new StringBuilder();
        for (T item : items) {
            names.append(name.apply(item));
        }
        return names.toString();
    }

    @Test
    public void folderSorterOrdersByNameDateSizeAndCount() {
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        File[] dirs = {new File(root, "x"), new File(root, "y"), new File(root, "z")};
        for (int i = 0; i < dirs.length; i++) {
            dirs[i].mkdirs();
            // Times are one minute apart, with x oldest, then y, then z, so C in z is newest and
            // BY_DATE gives Cab.
            dirs[i].setLastModified(1_000_000_000_000L + i * 60_000L);
        }
        ArrayList<FolderItem> items = new ArrayList<>(Arrays.asList(
                folder("b", 30, "", dirs[0]), folder("C", 10, "2", dirs[2]), folder("a", 20, "12", dirs[1])));
        assertEquals("abC", order(items, FolderSorter.BY_NAME, f -> f.name));
        assertEquals("Cab", order(items, FolderSorter.BY_DATE, f -> f.name));
        // Sizes of 30, 20 and 10 give baC, largest first.
        assertEquals("baC", order(items, FolderSorter.BY_SIZE, f -> f.name));
        assertEquals("aCb", order(items, FolderSorter.BY_COUNT, f -> f.name));
    }

    @Test
    public void formatSizeUsesBase1024Units() {
        // Zero has no unit; 1023 stays in bytes with a group separator, 1536 is 1.5 times 1024 and
        // 1L << 40 is exactly 1 TB.
        assertEquals("0", MainListAdapter.formatSize(0));
        assertEquals("1,023 B", MainListAdapter.formatSize(1023));
        assertEquals("1.5 KB", MainListAdapter.formatSize(1536));
        assertEquals("5 MB", MainListAdapter.formatSize(5L << 20));
        assertEquals("1 TB", MainListAdapter.formatSize(1L << 40));
    }

    @Test
    public void fieldsCodesPickTheShownFieldsAndUnknownCodesAreIgnored() throws Exception {
        SampleVideos.make("Clips", "d.mp4");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Fields_main", "5:0:").commit();
        assertEquals("[Clips] [1 KB]", SampleVideos.texts(open().findViewById(R.id.rv_main)));
    }
}
