/*
 * Robolectric tests that start LauncherActivity and drive the folder fragment in its mainframe
 * container the way a user would: tapping views, picking popup menu items, drawer rows and options
 * sheet rows, swiping to refresh and pressing dialog buttons. Every test starts from the two
 * sample folders made in videos. The helpers look views up inside the current folder fragment, so
 * they must run after open. Screens the app starts are read back with next, and reopened with
 * open(next()) where a test checks the restarted screen.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer;

import static app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.SampleVideos.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerPlayer;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.LauncherActivity;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.fragment.HDMXPlayerSettings;
import config.AppConfig;
import helpers.PrefsHelper;
import sheets.ItemOptionsFragment;

/** The folder screen's jobs, run from LauncherActivity as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {
    /**
     * Kept so tests can step the launcher through pause, stop, restart and resume.
     */
    ActivityController<LauncherActivity> controller;
    LauncherActivity launcher;
    File movies;
    File clips;

    /** Scan order (newest first: Movies, clips) differs from the shown name order (clips, Movies). */
    @Before
    public void videos() throws Exception {
        movies = SampleVideos.make("Movies", "a.mp4", "b.mp4");
        clips = SampleVideos.make("clips", "c.mp4");
        // Dating c.mp4 far back is what makes Movies the newer folder.
        new File(clips, "c.mp4").setLastModified(1_000_000_000_000L);
    }

    void open(Intent intent) {
        // A null intent starts the launcher as if from the home screen; a test that checks a
        // restarted screen passes the intent the app started.
        controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        launcher = controller.get();
        idle();
    }

    static HDMXPlayerMainActivity folders(LauncherActivity launcher) {
        // The cast fails when mainframe holds some other fragment, so these helpers assume the
        // folder screen is showing.
        return (HDMXPlayerMainActivity) launcher.getSupportFragmentManager().findFragmentById(R.id.mainframe);
    }

    <T extends View> T view(int id) {
        // Goes through the current launcher each time, so after a reopen it reads the new fragment
        // rather than the old one.
        return folders(launcher).getView().findViewById(id);
    }

    void tap(int id) {
        view(id).performClick();
        idle();
    }

    String shown() {
        return texts(view(R.id.rv_main));
    }

    View row(int position, int id) {
        // The text read is discarded; it runs first so the list has rows, because
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        shown();
        return ((RecyclerView) view(R.id.rv_main)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    void menu(int item) {
        tap(R.id.img_toolbar_main);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's own click listener is handed the item directly, as if the user had chosen
        // it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    void drawer(int position) {
        // No row view is passed, and the position doubles as the row id.
        launcher.drawerList.performItemClick(null, position, position);
        idle();
    }

    /** Taps an option of the options sheet of the folder at position. */
    static void option(HDMXPlayerMainActivity folders, int position, int id) {
        RecyclerView list = folders.getView().findViewById(R.id.rv_main);
        texts(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_row_more).performClick();
        idle();
        // The sheet is shown on the folder fragment's child manager under this tag, and its rows
        // live in its dialog, not in the fragment's view.
        ItemOptionsFragment sheet = (ItemOptionsFragment) folders.getChildFragmentManager().findFragmentByTag("folder_options");
        sheet.getDialog().findViewById(id).performClick();
        idle();
    }

    void swipe() {
        SwipeRefreshLayout layout = view(R.id.srl_main);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        idle();
    }

    Intent next() {
        // Robolectric removes the intent it returns, so each call reads the next activity started
        // after the previous call.
        return shadowOf(launcher).getNextStartedActivity();
    }

    static boolean grid(RecyclerView list) {
        return list.getLayoutManager() instanceof GridLayoutManager;
    }

    @Test
    public void folderListShowsEachFolderInGridAndListWithTheChosenFields() {
        open(null);
        // Grid is what a fresh install shows.
        assertTrue(grid(view(R.id.rv_main)));
        assertEquals("[clips] [1 videos] [Movies] [2 videos]", shown());
        // view_type 0 picks the list layout, and the codes 0, 1 and 2 add the size and the path to
        // each row.
        prefs().edit().putString("Fields_main", "0:1:2").putInt("view_type", 0).commit();
        open(null);
        assertFalse(grid(view(R.id.rv_main)));
        assertEquals("[clips] [1 videos] [1 KB] [" + clips + "] [Movies] [2 videos] [2 KB] [" + movies + "]", shown());
    }

    @Test
    public void layoutIconSwitchesAndTheChoiceSurvivesRefreshResumeAndRestart() {
        open(null);
        // The icon switches the layout at once and changes its own image to the list picture.
        tap(R.id.img_toolbar);
        assertFalse(grid(view(R.id.rv_main)));
        assertEquals(R.drawable.ic_list_view, shadowOf(((ImageView) view(R.id.img_toolbar)).getDrawable()).getCreatedFromResId());
        // A refresh, a pause and resume, and a fresh launch must all keep the list layout.
        swipe();
        assertFalse(grid(view(R.id.rv_main)));
        controller.pause().resume();
        idle();
        assertFalse(grid(view(R.id.rv_main)));
        // Resuming must reuse the fragment's adapter rather than set a new one.
        assertSame(folders(launcher).adapter, ((RecyclerView) view(R.id.rv_main)).getAdapter());
        open(null);
        assertFalse(grid(view(R.id.rv_main)));
        assertEquals(R.drawable.ic_list_view, shadowOf(((ImageView) view(R.id.img_toolbar)).getDrawable()).getCreatedFromResId());
        tap(R.id.img_toolbar);
        assertTrue(grid(view(R.id.rv_main)));
        assertEquals(R.drawable.ic_grid_view, shadowOf(((ImageView) view(R.id.img_toolbar)).getDrawable()).getCreatedFromResId());
        // Switching back to grid stores view mode 1.
        assertEquals(1, new PrefsHelper(launcher).getViewMode());
    }

    @Test
    public void aReturnFromAnotherScreenRescansTheFolderListThatIsShown() {
        open(null);
        HDMXPlayerMainActivity shownBefore = folders(launcher);
        new File(movies, "a.mp4").delete();
        // Deleting a file and then leaving and returning to the launcher must rescan, while the
        // same fragment instance keeps showing.
        controller.pause().stop().restart().resume();
        idle();
        assertSame(shownBefore, folders(launcher));
        assertEquals("[clips] [1 videos] [Movies] [1 videos]", shown());
    }

    @Test
    public void aFirstRunShowsTheFoldersOnceStorageIsGranted() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // With storage denied, the first launch shows no folders.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        open(null);
        assertEquals("", shown());
        controller.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Request code 1 and grant results of 0, which is PERMISSION_GRANTED, play back the answer
        // of the permission dialog.
        launcher.onRequestPermissionsResult(1, storage, new int[]{0, 0});
        controller.resume();
        idle();
        assertEquals("[clips] [1 videos] [Movies] [2 videos]", shown());
        // The grant must fill the existing screen, not add a second fragment.
        assertEquals(1, launcher.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void propertiesShowTheTappedFolderOfTheSortedListAndOkCloses() {
        open(null);
        // Position 1 of the name-sorted list is Movies, so the dialog proves the tapped row is
        // read from the sorted list, not from scan order.
        option(folders(launcher), 1, R.id.folder_option_properties);
        assertEquals("[Movies] [2 videos] [Movies] [" + movies + "] [2 KB] [OK]", texts(dialog().getWindow().getDecorView()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void sortByCountIsSavedAndShownAtOnce() {
        open(null);
        menu(R.id.sort_by);
        // The fourth sort choice is stored as 3 and at once puts Movies, with more videos, first.
        pick(3);
        assertEquals("3", prefs().getString("sort_main", ""));
        assertTrue(shown(), shown().startsWith("[Movies] [2 videos] [clips]"));
    }

    @Test
    public void fieldsAreSavedAndTheRowsShowExactlyThemAfterOk() {
        open(null);
        menu(R.id.fields);
        pick(0);
        // Picking the first and third choices leaves the stored codes at 0:.
        pick(2);
        assertEquals("0:", prefs().getString("Fields_main", ""));
        press(DialogInterface.BUTTON_POSITIVE);
        // OK finishes the launcher, which starts itself again, so the new rows are checked on the
        // screen it started.
        assertTrue(launcher.isFinishing());
        open(next());
        // Only the name and the size remain.
        assertEquals("[clips] [1 KB] [Movies] [2 KB]", shown());
    }

    @Test
    public void themeColourRestartsTheScreenInItAndTheCheckboxColoursTheNavBar() {
        open(null);
        menu(R.id.theme_color);
        // The checkbox alone stores checked as true, before any colour is picked.
        dialog().findViewById(R.id.checkBox_navtheme).performClick();
        assertTrue(prefs().getBoolean("checked", false));
        dialog().findViewById(R.id.imageView_primarycolor).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.color_grid)).getChildAt(1).performClick();
        // The second swatch of the grid is stored as this ARGB int.
        assertEquals(-769226, prefs().getInt("color", 0));
        open(next());
        assertEquals(-769226, ((ColorDrawable) view(R.id.tb_main).getBackground()).getColor());
        assertEquals(-769226, ((ColorDrawable) view(R.id.rl_container_main).getBackground()).getColor());
        // The status and navigation bars get a different colour from the toolbar, and the
        // navigation bar is coloured because the checkbox is on.
        assertEquals(0xffdc3c31, launcher.getWindow().getStatusBarColor());
        assertEquals(0xffdc3c31, launcher.getWindow().getNavigationBarColor());
        // Drawer row 2 opens the same theme dialog, and the third swatch replaces the colour.
        drawer(2);
        dialog().findViewById(R.id.imageView_primarycolor).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.color_grid)).getChildAt(2).performClick();
        open(next());
        assertEquals(-26624, ((ColorDrawable) launcher.toolbar.getBackground()).getColor());
        assertEquals(0xffe68900, launcher.getWindow().getStatusBarColor());
    }

    @Test
    public void settingsOpenFromTheMenuAndTheDrawer() {
        open(null);
        menu(R.id.action_main_settings);
        assertEquals(HDMXPlayerSettings.class.getName(), next().getComponent().getClassName());
        // Drawer row 1 starts the same settings screen as the menu item.
        drawer(1);
        assertEquals(HDMXPlayerSettings.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void searchFiltersByTitleOpensThePlayerAndBackRestoresTheList() {
        open(null);
        tap(R.id.img_tbMain_OpenSearch);
        // Robolectric reports the activity's focus only as a test sets it; the app has focused the field.
        shadowOf(launcher).setCurrentFocus(view(R.id.et_tbMainSearch));
        ((EditText) view(R.id.et_tbMainSearch)).setText("B");
        // B matches b.mp4 in Movies; the search row shows the title without its extension, and the
        // main list is hidden.
        assertEquals("[b] [00:00]", texts(view(R.id.rv_search_main)));
        assertEquals(View.GONE, view(R.id.rv_main).getVisibility());
        ((RecyclerView) view(R.id.rv_search_main)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.cv_row_videoList).performClick();
        Intent player = next();
        assertEquals(HDMXPlayerPlayer.class.getName(), player.getComponent().getClassName());
        // The player is told the video came from the main search and gets its path under
        // video_url_search.
        assertEquals("main_search", player.getStringExtra("FROM"));
        assertEquals(new File(movies, "b.mp4").getPath(), player.getStringExtra("video_url_search"));
        tap(R.id.img_tbMainSearch_back);
        // The back arrow brings the folder list back and hides the search results.
        assertEquals(View.VISIBLE, view(R.id.rv_main).getVisibility());
        assertEquals(View.GONE, view(R.id.rv_search_main).getVisibility());
    }

    @Test
    public void tappingAFolderOpensItsVideoList() {
        open(null);
        // Row 0 is clips, the first folder by name.
        row(0, R.id.cv_roe_main).performClick();
        Intent list = next();
        assertEquals(HDMXPlayerVideoList.class.getName(), list.getComponent().getClassName());
        // The video list gets the folder name under mName and main_page under FROM.
        assertEquals("main_page", list.getStringExtra("FROM"));
        assertEquals("clips", list.getStringExtra("mName"));
    }

    @Test
    public void hideLocksEveryVideoOfTheTappedFolder() {
        open(null);
        // Hiding prefixes each file of clips with a dot, records the new path as locked and leaves
        // Movies alone.
        option(folders(launcher), 0, R.id.folder_option_lock);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(clips, ".c.mp4").exists() && !new File(clips, "c.mp4").exists());
        assertTrue(new File(movies, "a.mp4").exists());
        assertEquals(new File(clips, ".c.mp4").getPath(), new PrefsHelper(launcher).getLockedItems().get(0).path);
        // A folder whose files are all hidden is no longer listed.
        assertEquals("[Movies] [2 videos]", shown());
    }

    @Test
    public void renameGivesTheTappedFolderItsNewName() {
        open(null);
        option(folders(launcher), 0, R.id.folder_option_rename);
        editText(dialog().getWindow().getDecorView()).setText("shorts");
        press(DialogInterface.BUTTON_POSITIVE);
        // The sample folders sit directly in the external storage folder, so the renamed folder is
        // looked for there.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "shorts/c.mp4").exists());
        assertTrue(shown(), shown().contains("[shorts]") && !shown().contains("[clips]"));
    }

    @Test
    public void deleteRemovesTheTappedFolderAndCancelKeepsIt() {
        open(null);
        option(folders(launcher), 0, R.id.folder_option_delete);
        // Cancel comes first and the file must still be there; the sheet is then opened again for
        // the real delete.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(clips, "c.mp4").exists());
        option(folders(launcher), 0, R.id.folder_option_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(clips, "c.mp4").exists());
        assertTrue(new File(movies, "a.mp4").exists() && new File(movies, "b.mp4").exists());
        assertEquals("[Movies] [2 videos]", shown());
    }

    @Test
    public void swipeRefreshRescansAndStopsTheSpinner() throws Exception {
        open(null);
        // A folder made after launch shows only after the swipe, and the spinner must be off once
        // the scan ends.
        SampleVideos.make("Extra", "e.mp4");
        swipe();
        assertTrue(shown(), shown().contains("[Extra] [1 videos]"));
        assertFalse(((SwipeRefreshLayout) view(R.id.srl_main)).isRefreshing());
    }

    @Test
    public void nowPlayingBarShowsTheLastVideoAndOpensThePlayer() {
        new PrefsHelper(RuntimeEnvironment.getApplication()).saveLastPlayed(new File(movies, "b.mp4").getPath());
        // The now playing bar reads its two time texts from these preferences.
        prefs().edit().putString("video_duration", "00:05").putString("video_total", "01:00").commit();
        open(null);
        assertEquals("[b] [00:05/01:00]", texts(view(R.id.rl_player)));
        tap(R.id.rl_player);
        Intent player = next();
        assertEquals(HDMXPlayerPlayer.class.getName(), player.getComponent().getClassName());
        // The bar starts the player with no extras at all, unlike search and the video list.
        assertNull(player.getExtras());
    }

    @Test
    public void drawerShowsLocalRatesSharesAndOpensMore() {
        open(null);
        // Opened without animation, then given a second so the drawer settles.
        launcher.drawerLayout.openDrawer(launcher.drawerList, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 0 closes the drawer and keeps the folder list.
        drawer(0);
        // Robolectric draws no frames, so the closing slide is stepped once it has had its time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.drawerLayout.computeScroll();
        idle();
        assertFalse(launcher.drawerLayout.isDrawerOpen(launcher.drawerList));
        assertEquals("[clips] [1 videos] [Movies] [2 videos]", shown());
        drawer(3);
        // Row 3 opens the Play Store page of this package.
        assertEquals("market://details?id=" + launcher.getPackageName(), next().getDataString());
        drawer(4);
        // Row 4 starts a chooser; the share intent inside it carries a content URI from the app's
        // provider, and the regex cuts everything after provider so only the authority is
        // compared.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://" + launcher.getPackageName() + ".provider",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString().replaceAll("(provider).*", "$1"));
        // The shared picture is written to the external cache before the intent starts.
        assertTrue(new File(launcher.getExternalCacheDir(), "image.png").length() > 0);
        drawer(5);
        // With AppConfig.url empty, row 5 only shows a toast.
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        AppConfig.url = "http://localhost/more";
        try {
            drawer(5);
            assertEquals(AppConfig.url, next().getDataString());
        } finally {
            // url is static, so it is emptied again even when the assertion fails, leaving other
            // tests unaffected.
            AppConfig.url = "";
        }
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so the rate row falls back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawer(3);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
