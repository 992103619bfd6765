/*
 * Stores the orientation pick as the "screen" string in the default preferences, using the
 * settings screen as context, and then closes its optionsDialog.
 */
package listeners;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.fragment.HDMXPlayerSettings;

/** Orientation dialog: item 0 saves "screen" = "landscape", item 1 "automatic". */
public class OrientationChangeListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerSettings settings;

    public OrientationChangeListener(HDMXPlayerSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 gives "landscape" and every other index gives "automatic"; apply() saves in the
        // background.
        PreferenceManager.getDefaultSharedPreferences(settings).edit()
                .putString("screen", which == 0 ? "landscape" : "automatic").apply();
        settings.optionsDialog.dismiss();
    }
}
