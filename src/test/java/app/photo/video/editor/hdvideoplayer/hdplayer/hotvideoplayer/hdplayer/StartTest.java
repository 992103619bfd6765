/*
 * Runs the app's start path over two sample folders and checks that the folder list it prints
 * names each folder with its video count.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherGoesThroughStartToTheFolderList() throws Exception {
        SampleVideos.make("Movies", "a.mp4", "b.mp4");
        SampleVideos.make("Clips", "c.mp4");
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        SampleVideos.start(new PrintStream(shown, true));
        // Only the text after the "Folder list: " marker is searched. Movies has two files and
        // Clips has one, hence "[2 videos]" and "[1 videos]".
        String folderList = shown.toString().split("Folder list: ")[1];
        assertTrue(folderList, folderList.contains("[Movies]") && folderList.contains("[2 videos]"));
        assertTrue(folderList, folderList.contains("[Clips]") && folderList.contains("[1 videos]"));
    }
}
