/*
 * Dialog button handler that fixes one message string when it is built. For whichever button is
 * pressed, it triggers the main activity's static deleteSelected step.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

public class MainActivityItemClickListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerMainActivity mainActivity;
    /**
     * Fixed for each instance, so a different message needs a new listener.
     */
    public final String message;

    public MainActivityItemClickListener(HDMXPlayerMainActivity mainActivity, String message) {
        this.mainActivity = mainActivity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Forwards the message given at construction with the folder whose options sheet was used.
        HDMXPlayerMainActivity.deleteSelected(mainActivity, message, mainActivity.optionPosition);
    }
}
