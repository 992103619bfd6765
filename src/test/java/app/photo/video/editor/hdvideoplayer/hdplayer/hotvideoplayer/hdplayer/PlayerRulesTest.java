/*
 * Robolectric tests of HDMXPlayerPlayer's rules, driven through the helpers of PlayerScreenTest.
 * They cover the time text and the path lookup, how saved progress picks the start, the clearing
 * of temporary playlist items, the ends of the brightness and volume swipes, the screen
 * orientation setting and the once-a-second progress tick. Each test builds its videos with
 * videos, starts the player with start and advances playback with play.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer;

import static app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.PlayerScreenTest.*;
import static app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.SampleVideos.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerPlayer;
import common.RequestManager;
import data.VideoDatabase;
import data.VideoItem;
import helpers.PrefsHelper;

/** The rules the player's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    @Test
    public void formatTimeAndPathFromUri() throws Exception {
        HDMXPlayerPlayer p = new HDMXPlayerPlayer();
        // 3661999 ms is 1 h 1 min 1.999 s; the fraction is dropped and only the seconds are padded
        // to two digits.
        assertEquals("1:1:01", p.formatTime(3661999));
        String path = videos("a.mp4").get(0).path;
        // A media store content URI with id 1 resolves to the path of the first sample video,
        // while an http URI gives null.
        assertEquals(path, RequestManager.getPathFromUri(app(), Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1")));
        assertNull(RequestManager.getPathFromUri(app(), Uri.parse("http://host/a.mp4")));
    }

    @Test
    public void watchedPercentAndTheResumeOptionChooseTheStart() throws Exception {
        ArrayList<VideoItem> list = videos("a.mp4");
        VideoDatabase db = new VideoDatabase(app());
        HDMXPlayerPlayer p = start(fromList(list, 0));
        play(20900);
        click(p.backButton);
        // Playing 20.9 s and then leaving through back stores 33 percent and a position that the
        // integer division shows as 20 s.
        assertEquals("33 20", db.getAllVideos().get(0).watchedPercent + " " + db.getAllVideos().get(0).lastPosition / 1000);
        String seen = "";
        // Saved percents of 0 and 100 start playback at once; anything between them asks whether
        // to resume.
        for (int percent : new int[]{0, 1, 99, 100}) {
            db.saveProgress(list.get(0).path, 30000, percent);
            seen += percent + (resumeDialog(start(fromList(list, 0))) == null ? ":play " : ":ask ");
        }
        assertEquals("0:play 1:ask 99:ask 100:play ", seen);
        db.saveProgress(list.get(0).path, 30000, 50);
        // With a 50 percent record, RESUME starts at the saved 30 s and start starts at 0, and
        // neither asks.
        for (String option : new String[]{"RESUME", "start"}) {
            new PrefsHelper(app()).setResumeOption(option);
            p = start(fromList(list, 0));
            seen += option + " " + (resumeDialog(p) == null) + " " + p.player.getCurrentPosition() / 1000 + " ";
        }
        assertEquals("0:play 1:ask 99:ask 100:play RESUME true 30 start true 0 ", seen);
    }

    @Test
    public void adjacentTemporaryItemsAreAllTakenOffThePlaylist() throws Exception {
        HDMXPlayerPlayer p = new HDMXPlayerPlayer();
        p.videoList = videos("a.mp4", "b.mp4");
        for (int type : new int[]{2, 3}) {
            VideoItem temporary = new VideoItem();
            temporary.type = type;
            // Both go in at index 1, so the list becomes a, type 3, type 2, b, and two temporary
            // items side by side must both go.
            p.videoList.add(1, temporary);
        }
        p.removeTemporaryItems();
        assertEquals(2, p.videoList.size());
    }

    @Test
    public void brightnessAndVolumeSwipesStopAtTheirEnds() throws Exception {
        HDMXPlayerPlayer p = start(fromList(videos("a.mp4"), 0));
        float h = p.displayHeight;
        int right = p.displayWidth - 10;
        // x of 10 is the left edge, which steers brightness; a swipe from bottom to top runs to
        // the top end, and the reverse runs to the bottom end.
        swipe(p, 10, h - 10, 10, 10);
        String seen = p.getWindow().getAttributes().screenBrightness + p.brightnessText.getText().toString();
        swipe(p, 10, 10, 10, h - 10);
        seen += " " + p.getWindow().getAttributes().screenBrightness + p.brightnessText.getText();
        swipe(p, right, h - 10, right, 10);
        // Stream 3 is the music stream; its volume, the volume text and that text's visibility are
        // read after each swipe at the right edge.
        seen += " " + p.audioManager.getStreamVolume(3) + p.volumeText.getText() + p.volumeText.getVisibility();
        swipe(p, right, 10, right, h - 10);
        seen += " " + p.audioManager.getStreamVolume(3) + p.volumeText.getText() + p.volumeText.getVisibility();
        // Brightness stops at 1.0 and 0.01, never 0. The texts begin with a space, which is why
        // 100 and 0 are set apart from the volume, and the text's visibility goes from 0 to 8,
        // VISIBLE to GONE, at zero volume.
        assertEquals("1.0 100 0.01 1 " + p.audioManager.getStreamMaxVolume(3) + " 1000 0 08", seen);
    }

    @Test
    public void screenSettingTurnsToTheVideosShapeOrLeavesTheTurnToTheSensor() throws Exception {
        final ArrayList<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the player makes is collected, so the test can report a video size to
        // each one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ArrayList<VideoItem> list = videos("a.mp4");
        String seen = "";
        for (String screen : new String[]{"landscape", "automatic"}) {
            prefs().edit().putString("screen", screen).commit();
            players.clear();
            HDMXPlayerPlayer p = start(fromList(list, 0));
            for (MediaPlayer player : players) {
                MediaPlayer.OnVideoSizeChangedListener shape = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
                if (shape != null) {
                    // 720 by 1280 is a tall video.
                    shape.onVideoSizeChanged(player, 720, 1280);
                }
            }
            // The first MediaPlayer only read the shape: it is released.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
            tap(p);
            tap(p);
            // landscape ends in orientation 1, portrait, with the orientation button shown;
            // automatic gives -1, unspecified, with the button gone.
            seen += p.getRequestedOrientation() + " " + p.orientationButton.getVisibility() + " ";
        }
        // The create listener is static, so it is cleared for later tests.
        ShadowMediaPlayer.setCreateListener(null);
        assertEquals("1 0 -1 8 ", seen);
    }

    @Test
    public void progressTicksOnceASecondHoweverOftenThePlayerTurnsReady() throws Exception {
        HDMXPlayerPlayer p = start(fromList(videos("a.mp4"), 0));
        final Runnable tick = p.progressRunnable;
        final int[] ticks = {0};
        p.progressRunnable = () -> {
            // The wrapper counts each tick before running the real one.
            ticks[0]++;
            tick.run();
        };
        // The copy of the real tick already posted on the seek bar is removed, so every later tick
        // is counted.
        p.seekBar.removeCallbacks(tick);
        for (int i = 0; i < 3; i++) {
            // Three pause and play rounds each make the player ready again, which must not add
            // more tick loops.
            click(p.pauseButton);
            click(p.playButton);
        }
        play(2000);
        // The count is taken after two seconds of play, and one more second must add exactly one
        // tick.
        int before = ticks[0];
        play(1000);
        assertEquals(1, ticks[0] - before);
    }
}
