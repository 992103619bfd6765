/*
 * Runs hide, rename and delete on a removable card and checks that the app asks for the card
 * through the folder picker once, then reuses the saved grant. The WithCard shadow makes the
 * context list a second, removable external files dir in a temporary folder, and
 * ExternalStorageStandIn serves that folder as the documents tree the picker returns. Each test
 * opens a screen into shown, starts a job through its options and dialogs, answers the hint and
 * picker through pickTree or answerPicker, and then checks the files on disk and what the lists
 * show. The Clips folder made by make stays on primary storage, to show a job done there without
 * the picker.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer;

import static app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.SampleVideos.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.LauncherActivity;
import documents.ExternalStorageStandIn;
import helpers.PrefsHelper;

/**
 * Hide, rename and delete on a removable SD card: the hint, the system folder picker (answered
 * with a tree of the documents stand-in), the work done on the card's files, and the saved grant
 * used the second time without the picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdCardTest.WithCard.class)
public class SdCardTest {
    static final String AUTHORITY = "com.android.externalstorage.documents";

    /** In the temp dir (/tmp): a volume root as deep as a device's /storage/1234-5678; its name is the volume id. */
    @Rule
    public TemporaryFolder card = new TemporaryFolder();
    /**
     * Movies and Shows are on the card, internal is the Clips folder on primary storage, and tree
     * is the root of the card.
     */
    File movies;
    File shows;
    File internal;
    Uri tree;

    /** Robolectric's context has one external files dir; a device with a card lists the primary's, then the card's. */
    @Implements(className = "android.app.ContextImpl")
    public static class WithCard extends ShadowContextImpl {
        static File cardFiles;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // The primary volume comes first and the card second, the order a device lists them
            // in.
            return new File[]{filesDir(Environment.getExternalStorageDirectory()), cardFiles};
        }

        static File filesDir(File volume) {
            return new File(volume, "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files");
        }
    }

    @Before
    public void cardWithTwoFolders() throws Exception {
        internal = make("Clips", "x.mp4");
        movies = folder("Movies", "a.mp4", "b.mp4");
        shows = folder("Shows", "s.mp4");
        // The card's files dir is marked removable, so the app treats that volume as an SD card.
        WithCard.cardFiles = WithCard.filesDir(card.getRoot());
        ShadowEnvironment.setExternalStorageRemovable(WithCard.cardFiles, true);
        ExternalStorageStandIn.volume = card.getRoot();
        Robolectric.setupContentProvider(ExternalStorageStandIn.class, AUTHORITY);
        // The tree's document id is the card root's name followed by a colon, which is the root
        // document of that volume.
        tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, card.getRoot().getName() + ":");
    }

    File folder(String name, String... videos) throws Exception {
        File dir = card.newFolder(name);
        for (String video : videos) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, video))) {
                // Each sample is 1024 zero bytes written into a new card folder.
                out.write(new byte[1024]);
            }
        }
        return dir;
    }

    static void idle() {
        // This shadows SampleVideos.idle and runs 2 s of looper time, so the work posted after a
        // job can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The hint is shown: Yes opens the picker, which answers with the card's tree. */
    void pickTree(Activity screen) {
        assertTrue(hintShown());
        dialog().findViewById(R.id.tv_sdcard_hint_yes).performClick();
        answerPicker(screen, tree);
    }

    /** The screen's open picker answers picked: the screen is stopped, restarted, handed the answer, resumed. */
    void answerPicker(Activity screen, Uri picked) {
        // The screen must have started the system tree picker for a result; when none was started
        // the get returns null and this fails.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The screen is stopped and restarted before the result arrives and resumed after it, in
        // the order a device returns from another activity.
        shown.pause().stop().restart();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        shown.resume();
        idle();
    }

    static boolean hintShown() {
        // The hint is recognized by its Yes view, because the latest dialog may be some other
        // dialog.
        return dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.tv_sdcard_hint_yes) != null;
    }

    /** No hint and no picker: the saved grant was used. */
    static void noPicker(Activity screen) {
        assertFalse(hintShown());
        // A picker started without the hint would still show up here as a started-for-result
        // activity.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    /** The adapter position of the row showing text, in the list as laid out now. */
    static int position(RecyclerView list, String text) {
        // texts lays the list out first, so its visible rows exist as children.
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("[" + text + "]")) {
                return list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        // The error message quotes the whole list, to show what was there instead.
        throw new AssertionError(text + " not in " + texts(list));
    }

    // --- folder screen

    LauncherActivity launcher;
    /** The screen opened last, to which the picker returns. */
    ActivityController<? extends Activity> shown;

    RecyclerView folderList() {
        return FolderScreenTest.folders(launcher).getView().findViewById(R.id.rv_main);
    }

    void folderOption(String folder, int option) {
        // The folder's row is found by its shown name before the option is picked.
        FolderScreenTest.option(FolderScreenTest.folders(launcher), position(folderList(), folder), option);
    }

    void openFolders() {
        // The controller is kept in shown, so answerPicker can move this screen through its
        // lifecycle.
        shown = Robolectric.buildActivity(LauncherActivity.class).setup();
        launcher = (LauncherActivity) shown.get();
        idle();
    }

    void renameFolder(String folder, String name) {
        folderOption(folder, R.id.folder_option_rename);
        editText(dialog().getWindow().getDecorView()).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void folderOnTheCardIsRenamedThroughThePickedTreeThenThroughTheSavedGrant() {
        openFolders();
        // Clips is on primary storage, so the rename happens with no hint and no picker.
        renameFolder("Clips", "Shorts");
        noPicker(launcher);
        assertTrue(new File(internal.getParentFile(), "Shorts/x.mp4").exists());
        renameFolder("Movies", "Films");
        // Movies is on the card, so the hint and the picker appear, and the picked tree is then
        // saved as the card URI.
        pickTree(launcher);
        assertTrue(new File(card.getRoot(), "Films/a.mp4").exists() && !movies.exists());
        assertEquals(tree.toString(), new PrefsHelper(launcher).getSdCardUri());
        // The second card job uses the saved grant without asking again.
        renameFolder("Shows", "Series");
        noPicker(launcher);
        assertTrue(new File(card.getRoot(), "Series/s.mp4").exists());
        String shown = texts(folderList());
        assertTrue(shown, shown.contains("[Films]") && shown.contains("[Series]") && !shown.contains("[Movies]"));
    }

    @Test
    public void folderOnTheCardIsHiddenThroughThePickedTreeThenThroughTheSavedGrant() {
        openFolders();
        folderOption("Movies", R.id.folder_option_lock);
        press(DialogInterface.BUTTON_POSITIVE);
        pickTree(launcher);
        // Hiding puts a dot in front of each file's name and records both videos as locked.
        assertTrue(new File(movies, ".a.mp4").exists() && new File(movies, ".b.mp4").exists());
        assertEquals(2, new PrefsHelper(launcher).getLockedItems().size());
        folderOption("Shows", R.id.folder_option_lock);
        press(DialogInterface.BUTTON_POSITIVE);
        noPicker(launcher);
        assertTrue(new File(shows, ".s.mp4").exists());
        // Only Clips is left in the folder list once both card folders are hidden.
        assertEquals("[Clips] [1 videos]", texts(folderList()));
    }

    @Test
    public void folderOnTheCardIsDeletedThroughThePickedTreeAfterAWrongPickThenThroughTheSavedGrant() {
        openFolders();
        folderOption("Movies", R.id.folder_option_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        dialog().findViewById(R.id.tv_sdcard_hint_yes).performClick();
        // Picking the primary volume instead of the card deletes nothing, and the screen opens the
        // picker again; answerPicker asserts that a second picker was started.
        answerPicker(launcher, DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:"));
        assertTrue(movies.exists());
        answerPicker(launcher, tree);
        assertFalse(movies.exists());
        // The toast reports the two videos that were deleted from Movies.
        assertEquals("2 Video Is Deleted", ShadowToast.getTextOfLatestToast());
        folderOption("Shows", R.id.folder_option_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        noPicker(launcher);
        assertFalse(shows.exists());
        assertEquals("[Clips] [1 videos]", texts(folderList()));
    }

    // --- video list

    HDMXPlayerVideoList openMovies() {
        // The video list screen opens on the Movies folder, as the folder list would open it.
        shown = Robolectric.buildActivity(HDMXPlayerVideoList.class,
                new Intent(RuntimeEnvironment.getApplication(), HDMXPlayerVideoList.class)
                        .putExtra("FROM", "main_page").putExtra("mName", "Movies")).setup();
        idle();
        return (HDMXPlayerVideoList) shown.get();
    }

    static void videoOption(HDMXPlayerVideoList list, String video, int option) {
        VideoListScreenTest.sheet(list, position(list.videoRecycler, video), option);
    }

    static void renameVideo(HDMXPlayerVideoList list, String video, String name) {
        videoOption(list, video, R.id.video_option_rename);
        editText(dialog().getWindow().getDecorView()).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void videoOnTheCardIsRenamedThroughThePickedTreeThenThroughTheSavedGrant() {
        HDMXPlayerVideoList list = openMovies();
        renameVideo(list, "a.mp4", "first");
        pickTree(list);
        // The new name keeps the .mp4 extension.
        assertTrue(new File(movies, "first.mp4").exists() && !new File(movies, "a.mp4").exists());
        renameVideo(list, "b.mp4", "second");
        noPicker(list);
        assertTrue(new File(movies, "second.mp4").exists());
        String shown = texts(list.videoRecycler);
        assertTrue(shown, shown.contains("[first.mp4]") && shown.contains("[second.mp4]"));
    }

    @Test
    public void videoOnTheCardIsHiddenThroughThePickedTreeThenThroughTheSavedGrant() {
        HDMXPlayerVideoList list = openMovies();
        videoOption(list, "a.mp4", R.id.video_option_lock);
        press(DialogInterface.BUTTON_POSITIVE);
        pickTree(list);
        assertTrue(new File(movies, ".a.mp4").exists() && new File(movies, "b.mp4").exists());
        videoOption(list, "b.mp4", R.id.video_option_lock);
        press(DialogInterface.BUTTON_POSITIVE);
        noPicker(list);
        assertTrue(new File(movies, ".b.mp4").exists());
        assertEquals(2, new PrefsHelper(list).getLockedItems().size());
        // With both videos hidden, the list shows no text at all.
        assertEquals("", texts(list.videoRecycler));
    }

    @Test
    public void videoOnTheCardIsDeletedThroughThePickedTreeThenThroughTheSavedGrant() {
        HDMXPlayerVideoList list = openMovies();
        // The delete button hands a file here when File.delete fails, as it does on a device's
        // card; on this host it succeeds, so the test hands the file on itself.
        list.deleteFileOrRequestAccess(new File(movies, "a.mp4").getPath());
        pickTree(list);
        assertFalse(new File(movies, "a.mp4").exists());
        list.deleteFileOrRequestAccess(new File(movies, "b.mp4").getPath());
        noPicker(list);
        assertFalse(new File(movies, "b.mp4").exists());
        assertEquals("", texts(list.videoRecycler));
    }

    @Test
    public void selectedVideosOnTheCardThatRefuseAPlainDeleteAreAllDeletedThroughTheTree() throws Exception {
        HDMXPlayerVideoList list = openMovies();
        // A long click starts the selection with a.mp4, and a plain click adds b.mp4.
        list.videoRecycler.findViewHolderForAdapterPosition(position(list.videoRecycler, "a.mp4")).itemView.performLongClick();
        list.videoRecycler.findViewHolderForAdapterPosition(position(list.videoRecycler, "b.mp4")).itemView.performClick();
        list.deleteButton.performClick();
        // A device's card refuses the app's own File.delete; the picked tree may delete.
        chattr("+i", movies);
        try {
            press(DialogInterface.BUTTON_POSITIVE);
        } finally {
            // The flag is always cleared, so the files can still be deleted and the temporary
            // folder removed.
            chattr("-i", movies);
        }
        // a.mp4 survives the plain delete, and both selected videos are removed once the tree is
        // picked.
        assertTrue(new File(movies, "a.mp4").exists());
        pickTree(list);
        assertFalse(new File(movies, "a.mp4").exists() || new File(movies, "b.mp4").exists());
        assertEquals("", texts(list.videoRecycler));
    }

    /** Sets or clears the immutable attribute of dir: even root cannot delete the files in it. */
    static void chattr(String change, File dir) throws Exception {
        // The test fails if chattr exits with any status other than 0, for example when it cannot
        // change the flag.
        assertEquals(0, new ProcessBuilder("chattr", change, dir.getPath()).inheritIO().start().waitFor());
    }

    @Test
    public void cancelOnTheHintDropsThatJobSoTheNextPickDoesTheJobAskedThen() {
        openFolders();
        folderOption("Movies", R.id.folder_option_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        // Cancel drops the pending delete, so the tree picked later performs only the rename asked
        // for after it.
        cancelHint();
        renameFolder("Shows", "Series");
        pickTree(launcher);
        assertTrue(movies.exists() && new File(card.getRoot(), "Series/s.mp4").exists());
        // Releasing the grant makes the saved URI unusable, so the video list must show the hint
        // again.
        launcher.getContentResolver().releasePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        HDMXPlayerVideoList list = openMovies();
        videoOption(list, "a.mp4", R.id.video_option_lock);
        press(DialogInterface.BUTTON_POSITIVE);
        cancelHint();
        renameVideo(list, "b.mp4", "second");
        pickTree(list);
        // The canceled hide leaves a.mp4 unhidden, while the rename still goes through.
        assertTrue(new File(movies, "a.mp4").exists() && new File(movies, "second.mp4").exists());
    }

    static void cancelHint() {
        assertTrue(hintShown());
        // The Cancel view of the hint is pressed, and the looper then runs 2 s.
        dialog().findViewById(R.id.tv_sdcard_hint_cancel).performClick();
        idle();
    }
}
