package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer;

import static app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.PlayerScreenTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerPlayer;
import common.RequestManager;
import data.VideoDatabase;
import data.VideoItem;
import helpers.PrefsHelper;
import x3.g0_2;
import x3.z_2;

/** The rules the player's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    @Test
    public void formatTimeAndPathFromUri() throws Exception {
        HDMXPlayerPlayer p = new HDMXPlayerPlayer();
        assertEquals("0:00 1:05 9:59 1:1:01", p.formatTime(0) + " " + p.formatTime(65000) + " "
                + p.formatTime(599999) + " " + p.formatTime(3661000));
        String path = videos("a.mp4").get(0).path;
        assertEquals(path, RequestManager.getPathFromUri(app(), Uri.fromFile(new File(path))));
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
        assertEquals("33 20", db.getAllVideos().get(0).resumePosition + " " + db.getAllVideos().get(0).lastPosition / 1000);
        String seen = "";
        for (int percent : new int[]{0, 1, 99, 100}) {
            db.saveProgress(list.get(0).path, 30000, percent);
            seen += percent + (resumeDialog(start(fromList(list, 0))) == null ? ":play " : ":ask ");
        }
        assertEquals("0:play 1:ask 99:ask 100:play ", seen);
        db.saveProgress(list.get(0).path, 30000, 50);
        for (String option : new String[]{"RESUME", "start"}) {
            new PrefsHelper(app()).setResumeOption(option);
            p = start(fromList(list, 0));
            seen += option + " " + (resumeDialog(p) == null) + " " + p.player.C0() / 1000 + " ";
        }
        assertEquals("0:play 1:ask 99:ask 100:play RESUME true 30 start true 0 ", seen);
    }

    @Test
    public void brightnessAndVolumeSwipesStopAtTheirEnds() throws Exception {
        HDMXPlayerPlayer p = start(fromList(videos("a.mp4"), 0));
        float h = p.displayHeight;
        int right = p.displayWidth - 10;
        swipe(p, 10, h - 10, 10, 10);
        String seen = p.getWindow().getAttributes().screenBrightness + p.brightnessText.getText().toString();
        swipe(p, 10, 10, 10, h - 10);
        seen += " " + p.getWindow().getAttributes().screenBrightness + p.brightnessText.getText();
        swipe(p, right, h - 10, right, 10);
        seen += " " + p.audioManager.getStreamVolume(3) + p.volumeText.getText() + p.volumeText.getVisibility();
        swipe(p, right, 10, right, h - 10);
        seen += " " + p.audioManager.getStreamVolume(3) + p.volumeText.getText() + p.volumeText.getVisibility();
        assertEquals("1.0 100 0.01 1 " + p.audioManager.getStreamMaxVolume(3) + " 1000 0 08", seen);
    }

    @Test
    public void playerIsReadyAfterPrepareAndWindowChangesAndEndsOnlyAfterTheLastItem() throws Exception {
        ArrayList<VideoItem> list = clips(2000, "a.mp4", "b.mp4");
        g0_2 player = RequestManager.createPlayer(app(), null);
        final StringBuilder events = new StringBuilder();
        player.c.h.add(new z_2.b_2() {
            public void e(boolean playWhenReady, int state) {
                events.append("ready".substring(0, state == 3 ? 5 : 0)).append(state == 4 ? "ended" : "").append(' ');
            }

            public void g(int reason) {
                events.append("next").append(reason).append(' ');
            }

            public void o(x3.j_2 error) {
                events.append("error ");
            }
        });
        player.f(new q4.q_2(source(list.get(0)), source(list.get(1))), false, false);
        player.e0(true);
        play(2000);
        player.p0(1);
        play(2000);
        player.p0(0);
        play(2000);
        assertEquals("ready ready ready next0 next0 ended ", events.toString());
    }

    static q4.u_2 source(VideoItem item) {
        return new q4.u_2(Uri.parse(item.uri), null, null, null, null, 0, null, null);
    }
}
