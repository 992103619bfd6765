/*
 * Opens a color picker from a button and, once a color is chosen, saves it under the "color"
 * preference and relaunches the launcher activity without transition animations. getColorPicker
 * builds and styles the dialog, and onClick attaches the selection callback before showing it. The
 * activity supplies the preferences, the editor and the intent used for the relaunch, while
 * dialogContext only hosts the dialog.
 */
package app.ui.listeners;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.LauncherActivity;
import callbacks.OnColorSelectedListener;
import dialogs.ColorPickerDialog;

public class MainActivityColorPickerLauncher implements View.OnClickListener {
    public final LauncherActivity activity;
    public final LauncherActivity dialogContext;
    public final ImageButton colorButton;
    public final TextView colorIndicator;

    public MainActivityColorPickerLauncher(LauncherActivity activity, LauncherActivity dialogContext,
                                           ImageButton colorButton, TextView colorIndicator) {
        this.activity = activity;
        this.dialogContext = dialogContext;
        this.colorButton = colorButton;
        this.colorIndicator = colorIndicator;
    }

    @Override
    public void onClick(View v) {
        ColorPickerDialog colorPicker = getColorPicker();
        colorPicker.colorListener = new OnColorSelectedListener() {
            @Override
            public void onColorSelected(View v, int value) {
                // The color is saved before the relaunch starts, so the write is already applied
                // when the new instance is created.
                activity.prefsEditor.putInt("color", value);
                activity.prefsEditor.apply();
                // The activity's own intent is reused to relaunch it. overridePendingTransition(0,
                // 0) on both sides of finish(), together with FLAG_ACTIVITY_NO_ANIMATION,
                // suppresses the exit and enter animations.
                Intent intent = activity.getIntent();
                activity.overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.finish();
                activity.overridePendingTransition(0, 0);
                activity.startActivity(intent);
                // These views are updated after finish() has been requested. The indicator is
                // tinted from the stored preference, with -1499549 as the fallback when "color" is
                // absent.
                colorButton.setBackgroundColor(value);
                colorIndicator.getBackground().setColorFilter(
                        activity.prefs.getInt("color", -1499549),
                        PorterDuff.Mode.SRC_IN);
            }
        };
        colorPicker.show();
    }

    @NonNull
    private ColorPickerDialog getColorPicker() {
        // The dialog is built on dialogContext, but its background drawable comes from activity's
        // resources.
        ColorPickerDialog colorPicker = new ColorPickerDialog(dialogContext);
        colorPicker.getWindow().setBackgroundDrawable(
                activity.getResources().getDrawable(R.drawable.setting_colordialog));
        colorPicker.setTitle(com.wang.avi.R.string.app_name);
        return colorPicker;
    }
}
