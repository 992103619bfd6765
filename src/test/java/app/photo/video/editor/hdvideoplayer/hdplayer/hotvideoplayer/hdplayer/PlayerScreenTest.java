/*
 * Drives the player activity under Robolectric the way the video list, search, view intents and
 * the floating popup start it, and checks what it shows, plays and saves. Each test makes sample
 * files with clips or videos, which also give each path a length in ShadowMediaPlayer, then opens
 * the screen with start and moves the main looper on with play, so the player's clock and posted
 * work advance together. The helpers click, menu, swipe and tap all end with play(0), so the
 * asserts after them see settled state. What the screen saved is read back through the default
 * preferences, PrefsHelper and VideoDatabase.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer;

import static app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.SampleVideos.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerPlayer;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerVideoList;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.classes.HDMXPlayerFloatingService;
import data.VideoDatabase;
import data.VideoItem;
import equalizer.EqualizerFragment;
import helpers.PrefsHelper;

/** The player screen started as the other screens start it, over one-minute sample videos. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    @Test
    public void fromTheListPlaysTheTappedVideoAndSavesItsProgressEachSecond() throws Exception {
        // Position 2 is the third row, so c.mp4 is the video that plays; one second of looper time
        // moves it to 0:01 of its 1:00.
        HDMXPlayerPlayer p = start(fromList(videos("a.mp4", "b.mp4", "c.mp4"), 2));
        play(1000);
        // The seek bar's progress is in milliseconds, so 1000 divided by 1000 gives 1.
        assertEquals("c.mp4 0:01 1:00 1", p.titleText.getText() + " " + p.positionText.getText() + " "
                + p.durationText.getText() + " " + p.seekBar.getProgress() / 1000);
        // After one second the preferences hold 1000 ms in video_current, the full length 1:00
        // under video_total, the elapsed 0:01 under video_duration, and the tapped index 2.
        assertEquals("1 1:00 0:01 2", prefs().getLong("video_current", 0) / 1000 + " " + prefs().getString("video_total", "")
                + " " + prefs().getString("video_duration", "") + " " + prefs().getInt("video_position", -1));
    }

    @Test
    public void nowPlayingSearchAndViewStartsPlayTheirVideo() throws Exception {
        ArrayList<VideoItem> list = videos("a.mp4", "b.mp4");
        // A plain start with no extras reads the saved list and the saved position, so index 1
        // here yields b, shown without its extension.
        new PrefsHelper(app()).saveVideoList(list);
        prefs().edit().putInt("video_position", 1).commit();
        assertEquals("b", start(new Intent(app(), HDMXPlayerPlayer.class)).titleText.getText());
        ActivityController<HDMXPlayerPlayer> search = Robolectric.buildActivity(HDMXPlayerPlayer.class, new Intent(app(),
                HDMXPlayerPlayer.class).putExtra("FROM", "main_search").putExtra("video_url_search", list.get(0).path)).setup();
        // The search start is paused and resumed before the checks, so the title, the last path
        // and the one-item list asserted below must still hold after a resume.
        search.pause().resume();
        play(0);
        HDMXPlayerPlayer p = search.get();
        // A search start saves a list holding only the searched video, and that video's path as
        // the last path.
        assertEquals("a " + list.get(0).path + " 1", p.titleText.getText() + " " + new PrefsHelper(app()).getLastVideoPath()
                + " " + new PrefsHelper(app()).getVideoList().size());
        p = start(new Intent(Intent.ACTION_VIEW).setClass(app(), HDMXPlayerPlayer.class)
                .setDataAndType(Uri.fromFile(new File(list.get(1).path)), "video/mp4"));
        assertEquals("b", p.titleText.getText());
        // A view intent with a file URI starts playing at once, with no resume dialog in the way.
        assertTrue(p.player.getPlayWhenReady());
    }

    @Test
    public void aBrokenVideoBeforeTheTappedOneFailsOnlyOnceItIsPlayed() throws Exception {
        // Only good.mp4 has a length registered in ShadowMediaPlayer; broken.mp4 below is a bare
        // file with none.
        videos("good.mp4");
        SampleVideos.make("Movies", "broken.mp4");
        HDMXPlayerVideoList list = Robolectric.buildActivity(HDMXPlayerVideoList.class, new Intent(app(), HDMXPlayerVideoList.class)
                .putExtra("FROM", "main_page").putExtra("mName", "Movies")).setup().get();
        play(0);
        // Row 1 is the good video; the list also holds broken.mp4 before it, yet no error dialog
        // appears while only the good one plays.
        VideoListScreenTest.row(list, 1).performClick();
        HDMXPlayerPlayer p = start(shadowOf(list).getNextStartedActivity());
        play(1000);
        assertEquals("good.mp4 0:01 0", p.titleText.getText() + " " + p.positionText.getText() + " " + ShadowDialog.getShownDialogs().size());
        // Going back to the previous item is the first time broken.mp4 is played, and only then
        // does the single error dialog show.
        click(p.prevButton);
        play(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        errorOkCloses(p);
    }

    @Test
    public void aViewIntentWithAMediaIndexUriPlaysThatVideo() throws Exception {
        videos("a.mp4", "b.mp4", "c.mp4");
        Cursor index = app().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        index.moveToPosition(1);
        // The content URI is built from the _id of the index's second row, which is b.mp4's row.
        Uri second = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, index.getLong(index.getColumnIndex("_id")));
        HDMXPlayerPlayer p = start(new Intent(Intent.ACTION_VIEW).setClass(app(), HDMXPlayerPlayer.class).setDataAndType(second, "video/*"));
        assertEquals("b", p.titleText.getText());
    }

    @Test
    public void transportButtonsPlaySeekSwitchAndBackSaves() throws Exception {
        HDMXPlayerPlayer p = start(fromList(videos("a.mp4", "b.mp4"), 0));
        // The screen opens at 5 s of play; forward adds 10 s to reach 15, and rewind takes 10 s
        // off to reach 5 again.
        play(5000);
        click(p.pauseButton);
        assertFalse(p.player.getPlayWhenReady());
        click(p.playButton);
        click(p.forwardButton);
        assertEquals(15, p.player.getCurrentPosition() / 1000);
        click(p.rewindButton);
        assertEquals(5, p.player.getCurrentPosition() / 1000);
        // A user drag of the seek bar to 30000 ms seeks to 30 s, and that becomes the position
        // saved when next leaves a.mp4.
        shadowOf(p.seekBar).getOnSeekBarChangeListener().onProgressChanged(p.seekBar, 30000, true);
        click(p.nextButton);
        // The database's first entry is the video just left, a.mp4, stored with 30 s as its last
        // position.
        VideoItem left = new VideoDatabase(app()).getAllVideos().get(0);
        assertEquals("1 b.mp4 a.mp4 30", p.player.getCurrentWindowIndex() + " " + p.titleText.getText() + " " + new File(left.path).getName()
                + " " + left.lastPosition / 1000);
        click(p.prevButton);
        assertEquals(0, p.player.getCurrentWindowIndex());
        click(p.backButton);
        assertTrue(p.isFinishing());
    }

    @Test
    public void resizeLockMuteOrientationButtons() throws Exception {
        HDMXPlayerPlayer p = start(fromList(videos("a.mp4"), 0));
        String shown = "";
        // Four presses of the resize button walk its whole cycle and come back to the Fit label;
        // each label is recorded together with the player view's resize mode.
        for (int i = 0; i < 4; i++) {
            click(p.resizeButton);
            shown += p.scaleText.getText() + " " + p.playerView.resizeMode + " ";
        }
        assertEquals("Fill 3 Crop 2 Stretch 4 Fit 1 ", shown);
        play(1000);
        // One second after the last press, the scale label is hidden again.
        assertEquals(View.GONE, p.scaleText.getVisibility());
        click(p.lockButton);
        // Lock hides the top bar and shows only the unlock button; unlock reverses both.
        assertEquals(View.GONE + " " + View.VISIBLE, p.topLayout.getVisibility() + " " + p.unlockButton.getVisibility());
        click(p.unlockButton);
        assertEquals(View.VISIBLE + " " + View.GONE, p.topLayout.getVisibility() + " " + p.unlockButton.getVisibility());
        // Stream 3 is the music stream. At volume 7 the button mutes it, and once the volume is
        // set to 0 the same button unmutes it.
        p.audioManager.setStreamVolume(3, 7, 0);
        click(p.muteButton);
        assertTrue(p.audioManager.isStreamMute(3));
        p.audioManager.setStreamVolume(3, 0, 0);
        click(p.muteButton);
        assertFalse(p.audioManager.isStreamMute(3));
        click(p.orientationButton);
        // The orientation button requests orientation 0, which is landscape.
        assertEquals(0, p.getRequestedOrientation());
    }

    @Test
    public void menuRepeatAndShare() throws Exception {
        ArrayList<VideoItem> list = videos("a.mp4");
        HDMXPlayerPlayer p = start(fromList(list, 0));
        // Menu item 1 toggles repeat, so pressing it twice turns repeat on and then off again.
        menu(p, 1);
        assertTrue(p.repeatEnabled);
        menu(p, 1);
        assertFalse(p.repeatEnabled);
        menu(p, 3);
        Intent sent = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Item 3 shares the file through the app's FileProvider, whose authority is the package
        // name plus .provider, with the file name as the URI's last segment.
        assertEquals(app().getPackageName() + ".provider " + "a.mp4", stream.getAuthority() + " " + stream.getLastPathSegment());
    }

    @Test
    public void swipesSeekSetBrightnessAndVolumeAndTapsToggleControls() throws Exception {
        HDMXPlayerPlayer p = start(fromList(videos("a.mp4"), 0));
        play(20000);
        // A 200-px swipe to the left from 20 s lands at 13 s, and the same swipe to the right
        // brings it back to 20 s.
        swipe(p, 300, 100, 100, 100);
        assertEquals(13, p.player.getCurrentPosition() / 1000);
        swipe(p, 100, 100, 300, 100);
        assertEquals(20, p.player.getCurrentPosition() / 1000);
        // A tap with no movement toggles the control bar, and once shown the bar hides on its own
        // within 4 s.
        tap(p);
        assertEquals(View.GONE, p.playerControlLayout.getVisibility());
        tap(p);
        assertEquals(View.VISIBLE, p.playerControlLayout.getVisibility());
        play(4000);
        assertEquals(View.GONE, p.playerControlLayout.getVisibility());
        Settings.System.putInt(p.getContentResolver(), "screen_brightness", 51);
        swipe(p, 10, 300, 10, 250);
        float bright = p.getWindow().getAttributes().screenBrightness;
        // A 50-px upward swipe on the left edge adds 50*255*3/displayHeight steps to the system
        // brightness of 51. With a display height of 1000 that is 38250/1000 = 38, giving 89/255.
        assertEquals((51 + (int) (50 * 255 * 3 / p.displayHeight)) / 255f, bright, 0.001);
        int volume = p.audioManager.getStreamVolume(3);
        swipe(p, p.displayWidth - 10, 300, p.displayWidth - 10, 250);
        // The same swipe on the right edge adds 15*50*3/displayHeight volume steps; with a height
        // of 1000 that is 2250/1000 = 2.
        assertEquals(volume + (int) (15 * 50 * 3 / p.displayHeight), p.audioManager.getStreamVolume(3));
        prefs().edit().putBoolean("remember_bright", true).commit();
        // When remember_bright is on, a newly started screen opens with the brightness left by the
        // swipe.
        assertEquals(bright, start(fromList(videos("a.mp4"), 0)).getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void resumeDialogResumesStartsOverAndRemembers() throws Exception {
        ArrayList<VideoItem> list = videos("a.mp4", "b.mp4");
        // The saved progress for b.mp4 is 30 s, which makes the screen offer the resume dialog for
        // it.
        new VideoDatabase(app()).saveProgress(list.get(1).path, 30000, 50);
        HDMXPlayerPlayer p = start(fromList(list, 1));
        View dialog = resumeDialog(p).requireView();
        assertEquals("b", ((TextView) dialog.findViewById(R.id.resume_dialog_title)).getText());
        // Ticking the box before pressing resume saves resume as the option; the dialog is gone
        // afterwards.
        click(dialog.findViewById(R.id.cb_resume_dialog));
        click(dialog.findViewById(R.id.tv_res_resume_dialog));
        assertEquals("1 30 resume", p.player.getCurrentWindowIndex() + " " + p.player.getCurrentPosition() / 1000 + " " + new PrefsHelper(app()).getResumeOption());
        assertNull(resumeDialog(p));
        // With the option set back to Ask, start over plays from 0, and since the box was not
        // ticked the option stays Ask.
        new PrefsHelper(app()).setResumeOption("Ask");
        p = start(fromList(list, 1));
        click(resumeDialog(p).requireView().findViewById(R.id.tv_start_resume_dialog));
        assertEquals("1 0 Ask", p.player.getCurrentWindowIndex() + " " + p.player.getCurrentPosition() / 1000 + " " + new PrefsHelper(app()).getResumeOption());
        new VideoDatabase(app()).saveProgress(list.get(0).path, 20000, 40);
        // The saved progress for a.mp4 makes prev raise the dialog again. It is dismissed with no
        // choice made, and the player must still play with its root view visible.
        click(p.prevButton);
        ((DialogFragment) resumeDialog(p)).dismiss();
        play(0);
        assertTrue(p.player.getPlayWhenReady() && p.playerRoot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theEndOrAnUnplayableFileClosesTheScreenAndPrevFollowsAutoPlay() throws Exception {
        // Each clip lasts 2 s, and the resume option start keeps the resume dialog from showing.
        ArrayList<VideoItem> list = clips(2000, "a.mp4", "b.mp4");
        new PrefsHelper(app()).setResumeOption("start");
        HDMXPlayerPlayer p = start(fromList(list, 0));
        // By 2.5 s a.mp4 has ended, and prev still lands on window 0.
        play(2500);
        click(p.prevButton);
        assertEquals(0, p.player.getCurrentWindowIndex());
        click(p.nextButton);
        // When the last clip ends, the screen finishes. With next_auto_setting off below, the end
        // of the first clip already finishes it.
        play(2500);
        assertTrue(p.isFinishing());
        prefs().edit().putBoolean("next_auto_setting", false).commit();
        p = start(fromList(list, 0));
        play(2500);
        assertTrue(p.isFinishing());
        VideoItem bad = new VideoItem();
        // This file lies in its own Bad folder and has no length registered, so playing it raises
        // the error dialog.
        bad.path = bad.uri = new File(SampleVideos.make("Bad", "x.mp4"), "x.mp4").getPath();
        ArrayList<VideoItem> badList = new ArrayList<>();
        badList.add(bad);
        p = start(fromList(badList, 0));
        errorOkCloses(p);
    }

    @Test
    public void audioMenuOpensTheEqualizerOverThePlayerAndBackRemovesIt() throws Exception {
        HDMXPlayerPlayer p = start(fromList(videos("a.mp4"), 0));
        // Menu item 0 puts the equalizer fragment into the player root and passes it the player's
        // audio session id.
        menu(p, 0);
        Fragment equalizer = p.getSupportFragmentManager().findFragmentById(R.id.rl_player_root);
        assertEquals(p.audioSessionId, ((EqualizerFragment) equalizer).audioSessionId);
        // Back removes the fragment, and the screen stays open.
        p.onBackPressed();
        play(0);
        assertNull(p.getSupportFragmentManager().findFragmentById(R.id.rl_player_root));
        assertFalse(p.isFinishing());
    }

    @Test
    public void popupPlaysOnInAFloatingWindowAndExpandsBack() throws Exception {
        ArrayList<VideoItem> list = videos("a.mp4", "b.mp4");
        // Without overlay permission, the popup button sends the user to the overlay settings
        // screen instead.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<HDMXPlayerPlayer> screen = Robolectric.buildActivity(HDMXPlayerPlayer.class, fromList(list, 1)).setup();
        HDMXPlayerPlayer p = screen.get();
        play(10000);
        click(p.popupButton);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(p).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Once permission is granted, the resume that follows finishes the screen and starts the
        // floating service.
        screen.pause().resume();
        assertTrue(p.isFinishing());
        screen.destroy();
        // Destroying the screen must leave no sensor listener registered.
        assertTrue(shadowOf((SensorManager) p.getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());
        Intent started = shadowOf(app()).getNextStartedService();
        // The service intent carries the path, 10 s (the position reached) under video_duration,
        // and index 1.
        assertEquals(list.get(1).path + " 10 1", started.getStringExtra("video_url") + " "
                + started.getLongExtra("video_duration", 0) / 1000 + " " + started.getIntExtra("v_position", -1));
        HDMXPlayerFloatingService popup = Robolectric.buildService(HDMXPlayerFloatingService.class, started)
                .create().startCommand(0, 1).get();
        // Five seconds in the popup bring the position to 15 s. Expand stops the service and
        // reopens the player, which resumes at window 1 and 15 s because the option is resume.
        play(5000);
        click(popup.floatingView.findViewById(R.id.floating_play_pause));
        assertFalse(popup.player.getPlayWhenReady());
        popup.floatingView.findViewById(R.id.floating_expand).performClick();
        assertTrue(shadowOf(popup).isStoppedBySelf());
        new PrefsHelper(app()).setResumeOption("resume");
        p = start(shadowOf(app()).getNextStartedActivity());
        assertEquals("1 15", p.player.getCurrentWindowIndex() + " " + p.player.getCurrentPosition() / 1000);
        // A second start of the service with the same intent is closed by its close button, which
        // also stops it.
        popup = Robolectric.buildService(HDMXPlayerFloatingService.class, started).create().startCommand(0, 2).get();
        popup.floatingView.findViewById(R.id.floating_close).performClick();
        assertTrue(shadowOf(popup).isStoppedBySelf());
    }

    /** The latest dialog says the video can't play, and its OK closes the screen. */
    static void errorOkCloses(HDMXPlayerPlayer p) {
        // The error is the latest dialog shown, taken as an AlertDialog.
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Can't play this video", ((TextView) error.findViewById(android.R.id.message)).getText());
        // The positive button is OK, and pressing it must finish the screen.
        click(error.getButton(Dialog.BUTTON_POSITIVE));
        assertTrue(p.isFinishing());
    }

    /** Sample files in Movies; the player's MediaPlayer gets each a one-minute length. */
    static ArrayList<VideoItem> videos(String... names) throws Exception {
        // Every clip is 60000 ms long, which is why the tests expect 1:00 durations.
        return clips(60000, names);
    }

    static ArrayList<VideoItem> clips(int ms, String... names) throws Exception {
        // The files are created in Movies and that folder is returned; the path and the uri of
        // each item are the same file path.
        File dir = SampleVideos.make("Movies", names);
        ArrayList<VideoItem> list = new ArrayList<>();
        for (String name : names) {
            VideoItem item = new VideoItem();
            item.path = item.uri = new File(dir, name).getPath();
            // The length is registered under the path with no preparation delay, so the shadow
            // player reports that length for the file.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.path), new ShadowMediaPlayer.MediaInfo(ms, 0));
            list.add(item);
        }
        return list;
    }

    /** The video list's start: its rows and the tapped position. */
    static Intent fromList(ArrayList<VideoItem> list, int position) {
        // The extras are the ones a tap in the video list sends: FROM set to videoList, the rows,
        // and the tapped index.
        return new Intent(app(), HDMXPlayerPlayer.class).putExtra("FROM", "videoList")
                .putParcelableArrayListExtra("video_list", list).putExtra("video_position", position);
    }

    static HDMXPlayerPlayer start(Intent intent) {
        // setup runs create, start and resume; the play(0) that follows runs whatever they posted,
        // such as preparing the player.
        HDMXPlayerPlayer player = Robolectric.buildActivity(HDMXPlayerPlayer.class, intent).setup().get();
        play(0);
        return player;
    }

    /** Runs the main looper (and the MediaPlayer's clock) on by ms. */
    static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(View view) {
        // The posted work after the click runs before returning.
        view.performClick();
        play(0);
    }

    /** Opens the more menu and clicks its item at index. */
    static void menu(HDMXPlayerPlayer p, int index) {
        // The more button opens a popup window whose content is a ListView. The latest popup is
        // taken from the application shadow, and the item is clicked by its index.
        click(p.moreButton);
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, index, 0);
        play(0);
    }

    static Fragment resumeDialog(HDMXPlayerPlayer p) {
        // This returns null when no resume dialog is showing, which the tests assert.
        return p.getSupportFragmentManager().findFragmentByTag("dialog_resume");
    }

    /** A finger put down, moved a little, then to (x2, y2) and lifted. */
    static void swipe(HDMXPlayerPlayer p, float x1, float y1, float x2, float y2) {
        // All four events share time t, so the gesture takes no time. The first move covers a
        // tenth of the distance before the full move and the lift.
        long t = SystemClock.uptimeMillis();
        p.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        p.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) / 10, y1 + (y2 - y1) / 10, 0));
        p.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x2, y2, 0));
        p.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y2, 0));
        play(0);
    }

    static void tap(HDMXPlayerPlayer p) {
        // A swipe that starts and ends at the same point acts as a tap.
        swipe(p, 100, 100, 100, 100);
    }

    static android.app.Application app() {
        // The Robolectric application is the context for the preferences, the database and the
        // started intents.
        return RuntimeEnvironment.getApplication();
    }
}
