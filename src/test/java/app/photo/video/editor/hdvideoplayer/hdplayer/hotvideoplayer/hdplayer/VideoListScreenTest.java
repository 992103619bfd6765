/*
 * Drives the folder video screen under Robolectric against real files in a folder named Movies,
 * with one test per job: layout toggle, sort, shown fields, playback launch, the per-row options
 * sheet and multi-selection. open makes the files and registers metadata, then hands the intent to
 * start. start keeps the ActivityController in screen so a test can pause, resume or relaunch the
 * same screen. The helpers menu, sheet and start call idle after each action, before the caller
 * reads the screen. Expected rows are compared as the bracketed texts of each row, in the form
 * ROWS shows.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer;

import static app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.SampleVideos.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerPlayer;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;
import data.VideoItem;
import helpers.PrefsHelper;
import sheet.VideoOptionsSheet;

/** The video list as the folder screen opens it: one test per job of the screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoListScreenTest {
    /**
     * Default rows are in name order, with duration and size joined by "  |  ". a.mkv shows 01:05
     * from the 65000 ms registered in open. b.mp4 and c.3gp have no duration metadata and show
     * 00:00. c.3gp reads 2.05 kB against 1.02 kB because open appends 1024 bytes to it.
     */
    static final String ROWS = "[a.mkv] [01:05  |  1.02 kB] [b.mp4] [00:00  |  1.02 kB] [c.3gp] [00:00  |  2.05 kB]";
    /**
     * The Movies folder of the last open, used to check files on disk after renames, hides and
     * deletes.
     */
    File dir;
    /**
     * Controller of the last start; tests use it for pause and resume, and each later start
     * replaces it.
     */
    ActivityController<HDMXPlayerVideoList> screen;

    /** "Movies" with a.mkv (65 s, 1920x1080), b.mp4 and a larger c.3gp, and a video elsewhere. */
    HDMXPlayerVideoList open() throws Exception {
        // The files are made in b, a, c order, yet the rows come out a, b, c, so the order is the
        // screen's own sort.
        dir = make("Movies", "b.mp4", "a.mkv", "c.3gp");
        // A video in another folder must not be listed: every expectation counts only the three
        // Movies rows.
        make("Clips", "x.mp4");
        // Append mode (second argument true) grows c.3gp by 1024 bytes over the size make gave it,
        // so it is the largest file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "c.3gp"), true)) {
            out.write(new byte[1024]);
        }
        // Only a.mkv gets metadata, keyed by its path. Its duration of 65000 ms shows as 01:05,
        // and 1920x1080 appears once the resolution field is chosen.
        String a = new File(dir, "a.mkv").getPath();
        ShadowMediaMetadataRetriever.addMetadata(a, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(a, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(a, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        return start(new Intent(RuntimeEnvironment.getApplication(), HDMXPlayerVideoList.class)
                .putExtra("FROM", "main_page").putExtra("mName", "Movies"));
    }

    HDMXPlayerVideoList start(Intent intent) {
        // setup takes the activity through create, start and resume with this intent; the
        // controller is kept so tests can later pause and resume that same instance.
        screen = Robolectric.buildActivity(HDMXPlayerVideoList.class, intent).setup();
        idle();
        return screen.get();
    }

    /** The screen the list restarted itself into. */
    HDMXPlayerVideoList restarted(HDMXPlayerVideoList list) {
        // Finishing proves the screen closed itself. The next started activity is the intent it
        // launched to reopen, and starting that gives the refreshed screen.
        assertTrue(list.isFinishing());
        return start(shadowOf(list).getNextStartedActivity());
    }

    static String rows(HDMXPlayerVideoList list) {
        return texts(list.videoRecycler);
    }

    /** Row i as laid out now (the tap target: the row's card or the grid cell). */
    static View row(HDMXPlayerVideoList list, int i) {
        // Called only to get the rows laid out, with its text discarded, so
        // findViewHolderForAdapterPosition sees holders for the current data; a position with no
        // laid-out holder would give null.
        rows(list);
        return list.videoRecycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cv_row_videoList);
    }

    static void menu(HDMXPlayerVideoList list, int id) {
        // RoboMenuItem carries only the id, and that id is all the screen's menu handler gets
        // here.
        list.onMenuItemClick(new RoboMenuItem(id));
        idle();
    }

    /** Taps an option of row i's options sheet. */
    static void sheet(HDMXPlayerVideoList list, int i, int option) {
        // The more icon opens the sheet, which is then looked up by the tag the screen shows it
        // under; it must already have a view before the option click.
        list.videoRecycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_row_more_videoList).performClick();
        idle();
        VideoOptionsSheet sheet = (VideoOptionsSheet) list.getSupportFragmentManager().findFragmentByTag("bottom_view_video_list");
        sheet.getView().findViewById(option).performClick();
        idle();
    }

    static ArrayList<Uri> shared(HDMXPlayerVideoList list) {
        // Shares always go out as ACTION_SEND_MULTIPLE with an EXTRA_STREAM list, even for one
        // file; shareFromTheSheetSendsThatFile expects a list of one.
        Intent send = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        return send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    /**
     * The layout choice must survive a re-sort, a pause and resume, and a fresh start with the
     * same intent. In list mode the toolbar icon is ic_list_view, and one more click brings the
     * grid back with unchanged rows.
     */
    @Test
    public void rowsShowNameAndDurationInTheLayoutTheIconChose() throws Exception {
        HDMXPlayerVideoList list = open();
        assertEquals("[Movies]", texts(list.toolbarTitle));
        assertEquals(ROWS, rows(list));
        assertTrue(list.videoRecycler.getLayoutManager() instanceof GridLayoutManager);
        list.toolbarImage.performClick();
        assertFalse(list.videoRecycler.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(ROWS, rows(list));
        // sortVideoList is static and takes the screen; calling it must not reset the layout to
        // the grid.
        HDMXPlayerVideoList.sortVideoList(list);
        assertFalse(list.videoRecycler.getLayoutManager() instanceof GridLayoutManager);
        screen.pause().resume();
        assertFalse(list.videoRecycler.getLayoutManager() instanceof GridLayoutManager);
        HDMXPlayerVideoList again = start(list.getIntent());
        assertFalse(again.videoRecycler.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.ic_list_view, shadowOf(again.toolbarImage.getDrawable()).getCreatedFromResId());
        again.toolbarImage.performClick();
        assertTrue(again.videoRecycler.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(ROWS, rows(again));
    }

    @Test
    public void sortIsChosenAndKept() throws Exception {
        HDMXPlayerVideoList list = open();
        menu(list, R.id.sort_by);
        // Option 2 is saved as the string "2" under "sort". It puts c.3gp first; c.3gp is both
        // last by name and largest by size. A new screen started from the same intent keeps that
        // order.
        pick(2);
        assertEquals("2", list.prefs.getString("sort", null));
        assertTrue(rows(list), rows(list).startsWith("[c.3gp]"));
        assertTrue(rows(start(list.getIntent())).startsWith("[c.3gp]"));
    }

    @Test
    public void fieldsChosenAreWhatRowsShow() throws Exception {
        HDMXPlayerVideoList list = open();
        // The default rows show that duration (0) and size (1) start ticked. pick(1) unticks size
        // and pick(2) ticks resolution, so the positive button saves "0:2:", with each index
        // followed by a colon. The restarted screen shows a.mkv's duration and 1920x1080. The
        // other videos have no resolution metadata and show only their duration.
        menu(list, R.id.fields);
        pick(1);
        pick(2);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0:2:", list.prefs.getString("Fields", null));
        assertEquals("[a.mkv] [01:05  |  1920x1080] [b.mp4] [00:00] [c.3gp] [00:00]", rows(restarted(list)));
    }

    @Test
    public void tappingARowPlaysTheFolderFromThere() throws Exception {
        HDMXPlayerVideoList list = open();
        // Tapping row 1 sends the player its index and the whole folder list. The intent is
        // written to a Parcel and read back so the VideoItem list really goes through parcelling.
        // The class loader must be set, or the extras cannot rebuild VideoItem. Item 2's uri field
        // holds the plain file path.
        row(list, 1).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(HDMXPlayerPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("videoList", play.getStringExtra("FROM"));
        assertEquals(1, play.getIntExtra("video_position", -1));
        Parcel parcel = Parcel.obtain();
        play.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        received.setExtrasClassLoader(VideoItem.class.getClassLoader());
        ArrayList<VideoItem> videos = received.getParcelableArrayListExtra("video_list");
        assertEquals(3, videos.size());
        assertEquals(new File(dir, "b.mp4").getPath(), videos.get(1).path);
        assertEquals(new File(dir, "c.3gp").getPath(), videos.get(2).uri);
    }

    @Test
    public void hideFromTheSheetLocksThatVideo() throws Exception {
        HDMXPlayerVideoList list = open();
        // Locking from the sheet renames b.mp4 to .b.mp4 in the same folder, records it as a
        // locked item, and drops its row without a restart.
        sheet(list, 1, R.id.video_option_lock);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(dir, ".b.mp4").exists() && !new File(dir, "b.mp4").exists());
        assertEquals(".b.mp4", new PrefsHelper(list).getLockedItems().get(0).name);
        assertEquals("[a.mkv] [01:05  |  1.02 kB] [c.3gp] [00:00  |  2.05 kB]", rows(list));
    }

    @Test
    public void propertiesFromTheSheetDescribeThatVideo() throws Exception {
        HDMXPlayerVideoList list = open();
        sheet(list, 2, R.id.video_option_properties);
        // The properties dialog must show the name, the full path and the size. dateView must
        // match getModifiedDate for the same path.
        String shown = texts(dialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("[c.3gp]") && shown.contains("[" + new File(dir, "c.3gp").getPath() + "]")
                && shown.contains("[2.05 kB]"));
        assertEquals(list.getModifiedDate(new File(dir, "c.3gp").getPath()), list.dateView.getText().toString());
    }

    @Test
    public void renameFromTheSheetKeepsTheExtension() throws Exception {
        HDMXPlayerVideoList list = open();
        sheet(list, 1, R.id.video_option_rename);
        // The rename field holds the name without its extension ("b"). On confirm the screen
        // appends ".mp4", and since rows stay in name order, movie.mp4 becomes the last row.
        EditText name = editText(dialog().getWindow().getDecorView());
        assertEquals("b", name.getText().toString());
        name.setText("movie");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(dir, "movie.mp4").exists() && !new File(dir, "b.mp4").exists());
        assertEquals("[a.mkv] [01:05  |  1.02 kB] [c.3gp] [00:00  |  2.05 kB] [movie.mp4] [00:00  |  1.02 kB]", rows(list));
    }

    @Test
    public void shareFromTheSheetSendsThatFile() throws Exception {
        HDMXPlayerVideoList list = open();
        sheet(list, 0, R.id.video_option_share);
        ArrayList<Uri> uris = shared(list);
        assertEquals(1, uris.size());
        // The uri goes through the app's content provider, whose authority is the package name
        // plus ".provider", with the file under "external/Movies".
        assertEquals("content://" + list.getPackageName() + ".provider/external/Movies/a.mkv", uris.get(0).toString());
    }

    @Test
    public void deleteFromTheSheetRemovesTheFile() throws Exception {
        HDMXPlayerVideoList list = open();
        // Unlike the selection delete, a delete from the sheet restarts the screen, so the rows
        // are read from the restarted one.
        sheet(list, 0, R.id.video_option_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "a.mkv").exists());
        assertEquals("[b.mp4] [00:00  |  1.02 kB] [c.3gp] [00:00  |  2.05 kB]", rows(restarted(list)));
    }

    @Test
    public void selectionModeSelectsCountsAndCloses() throws Exception {
        HDMXPlayerVideoList list = open();
        // A long press both opens the selection bar and selects the pressed row. Taps give the
        // count as "N  items selected", with two spaces, while select-all gives "3 Item selected".
        // A second tap on a selected row deselects it. Closing clears every row's activated state,
        // and the select menu item reopens the bar without a long press.
        row(list, 0).performLongClick();
        assertEquals(View.VISIBLE, list.actionModeBar.getVisibility());
        assertEquals("1  items selected", list.selectedCountView.getText().toString());
        row(list, 2).performClick();
        assertEquals("2  items selected", list.selectedCountView.getText().toString());
        row(list, 2).performClick();
        assertEquals("1  items selected", list.selectedCountView.getText().toString());
        assertTrue(row(list, 0).isActivated() && !row(list, 2).isActivated());
        menu(list, R.id.action_list_action_all);
        assertEquals("3 Item selected", list.selectedCountView.getText().toString());
        assertTrue(row(list, 2).isActivated());
        list.closeButton.performClick();
        assertEquals(View.GONE, list.actionModeBar.getVisibility());
        assertFalse(row(list, 0).isActivated());
        menu(list, R.id.action_list_select);
        assertEquals(View.VISIBLE, list.actionModeBar.getVisibility());
    }

    @Test
    public void selectedVideosAreSharedAndDescribed() throws Exception {
        HDMXPlayerVideoList list = open();
        // Two selected rows give a share of two. Properties then shows the count and the summed
        // size in the multi views: 1.02 kB + 2.05 kB = 3.07 kB. With only c.3gp left selected, the
        // single-file view names it and the share carries one uri.
        menu(list, R.id.action_list_select);
        row(list, 0).performClick();
        row(list, 2).performClick();
        menu(list, R.id.action_list_action_share);
        assertEquals(2, shared(list).size());
        menu(list, R.id.action_list_action_properties);
        assertEquals("2", list.multiNameView.getText().toString());
        assertEquals("3.07 kB", list.multiSizeView.getText().toString());
        row(list, 0).performClick();
        menu(list, R.id.action_list_action_properties);
        assertEquals("c.3gp", list.nameView.getText().toString());
        menu(list, R.id.action_list_action_share);
        assertEquals(1, shared(list).size());
    }

    @Test
    public void selectedVideosAreDeleted() throws Exception {
        HDMXPlayerVideoList list = open();
        // Deleting the selection removes both files, updates the rows in place without a restart,
        // and closes the selection bar.
        row(list, 0).performLongClick();
        row(list, 1).performClick();
        list.deleteButton.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "a.mkv").exists() || new File(dir, "b.mp4").exists());
        assertEquals("[c.3gp] [00:00  |  2.05 kB]", rows(list));
        assertEquals(View.GONE, list.actionModeBar.getVisibility());
    }

    @Test
    public void selectedVideosAreHidden() throws Exception {
        HDMXPlayerVideoList list = open();
        // A hide from a row's sheet that was cancelled leaves the next hide to the selection.
        sheet(list, 1, R.id.video_option_lock);
        press(DialogInterface.BUTTON_NEGATIVE);
        row(list, 0).performLongClick();
        row(list, 2).performClick();
        list.hideButton.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Both selected files get the dot prefix, and there are two locked entries, not three, so
        // the cancelled sheet hide left b.mp4 as it was.
        assertTrue(new File(dir, ".a.mkv").exists() && new File(dir, ".c.3gp").exists());
        assertEquals(2, new PrefsHelper(list).getLockedItems().size());
        assertEquals("[b.mp4] [00:00  |  1.02 kB]", rows(list));
    }

    @Test
    public void afterAResumeTheShownAdapterIsTheOneNotified() throws Exception {
        HDMXPlayerVideoList list = open();
        // After pause and resume, select-all must reach the adapter the recycler shows, which the
        // activated row 1 proves. A tap on that row then still opens the player.
        screen.pause().resume();
        assertFalse(row(list, 1).isActivated());
        menu(list, R.id.action_list_action_all);
        assertTrue(row(list, 1).isActivated());
        row(list, 1).performClick();
        assertEquals(HDMXPlayerPlayer.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backArrowFinishes() throws Exception {
        HDMXPlayerVideoList list = open();
        list.backButton.performClick();
        assertTrue(list.isFinishing());
    }
}
