/*
 * Writes the choice through the settings screen's prefsHelper, which commits it at once. It then
 * records the picked index in resumeSelection and closes the optionsDialog.
 */
package listeners;

import android.content.DialogInterface;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.fragment.HDMXPlayerSettings;

/** Resume dialog: saves the picked resume option (read by the player) and closes the dialog. */
public class ResumeClickListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerSettings settings;

    public ResumeClickListener(HDMXPlayerSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes RESUME_VALUES directly, so the dialog's items must be listed in that
        // array's order.
        settings.prefsHelper.setResumeOption(HDMXPlayerSettings.RESUME_VALUES[which]);
        settings.resumeSelection = which;
        settings.optionsDialog.dismiss();
    }
}
