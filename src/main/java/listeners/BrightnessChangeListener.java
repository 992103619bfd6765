/*
 * Writes the remember-brightness choice with apply(), which returns before the value reaches disk.
 * It then closes the settings screen's optionsDialog.
 */
package listeners;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.fragment.HDMXPlayerSettings;

/** Remember-brightness dialog: item 0 saves "remember_bright" = true, item 1 false. */
public class BrightnessChangeListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerSettings settings;

    public BrightnessChangeListener(HDMXPlayerSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The settings screen serves as the context for the default preferences, and every index
        // except 0 stores false.
        PreferenceManager.getDefaultSharedPreferences(settings).edit()
                .putBoolean("remember_bright", which == 0).apply();
        settings.optionsDialog.dismiss();
    }
}
