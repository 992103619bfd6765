/*
 * Creates two sample folders of videos and prints what make returned for them. It then runs the
 * app's start path with its progress written to standard output, so the app can be watched running
 * under Robolectric.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric (mvn -q test -Dtest=StartApp): not a test, so mvn test skips it. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Sample videos: " + SampleVideos.make("Movies", "holiday.mp4", "party.mkv")
                + ", " + SampleVideos.make("Camera", "clip.3gp"));
        SampleVideos.start(System.out);
    }
}
