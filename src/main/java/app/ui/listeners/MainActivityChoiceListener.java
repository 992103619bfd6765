/*
 * Dialog button handler that passes its main activity and that activity's optionPosition to the
 * static openFolder call. The position is read when the button is pressed, not when the listener
 * is built.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

public class MainActivityChoiceListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerMainActivity mainActivity;

    public MainActivityChoiceListener(HDMXPlayerMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OK hides the videos of the folder whose options sheet was used.
        HDMXPlayerMainActivity.openFolder(mainActivity, mainActivity.optionPosition);
    }
}
