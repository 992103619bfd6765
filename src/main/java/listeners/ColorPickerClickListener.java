/*
 * A click opens a ColorPickerDialog with the settings drawable as its window background and the
 * app name as its title. The chosen colour is stored under "color" in the default preferences and
 * painted on the button, and the dialog closes itself after the pick.
 */
package listeners;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.fragment.HDMXPlayerSettings;

import callbacks.OnColorSelectedListener;
import dialogs.ColorPickerDialog;

/** The theme dialog's colour button: picks a colour, saves it as "color" and repaints the button. */
public class ColorPickerClickListener implements View.OnClickListener {
    public final HDMXPlayerSettings settings;
    public final HDMXPlayerSettings dialogContext;
    public final ImageButton colorButton;

    public ColorPickerClickListener(HDMXPlayerSettings settings, HDMXPlayerSettings dialogContext, ImageButton colorButton) {
        this.settings = settings;
        this.dialogContext = dialogContext;
        this.colorButton = colorButton;
    }

    @Override
    public void onClick(View v) {
        // The picker is built on dialogContext, while the resources and preferences come from
        // settings.
        ColorPickerDialog colorPicker = new ColorPickerDialog(dialogContext);
        colorPicker.getWindow().setBackgroundDrawable(settings.getResources().getDrawable(R.drawable.setting_colordialog));
        colorPicker.setTitle(R.string.app_name);
        // The listener has to be in place before show(). A pick saves with apply() and then
        // repaints, so the button can show the colour before the write finishes.
        colorPicker.colorListener = new OnColorSelectedListener() {
            @Override
            public void onColorSelected(View view, int color) {
                PreferenceManager.getDefaultSharedPreferences(settings).edit().putInt("color", color).apply();
                colorButton.setBackgroundColor(color);
            }
        };
        colorPicker.show();
    }
}
