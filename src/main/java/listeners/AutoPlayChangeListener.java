/*
 * Saves the auto-play choice to the default preferences, using the settings screen as context. It
 * then closes the settings screen's optionsDialog rather than the dialog passed in.
 */
package listeners;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.fragment.HDMXPlayerSettings;

/** Auto-play dialog: item 0 saves "next_auto_setting" = true, item 1 false. */
public class AutoPlayChangeListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerSettings settings;

    public AutoPlayChangeListener(HDMXPlayerSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any index other than 0 stores false, and apply() writes in the background.
        PreferenceManager.getDefaultSharedPreferences(settings).edit()
                .putBoolean("next_auto_setting", which == 0).apply();
        settings.optionsDialog.dismiss();
    }
}
