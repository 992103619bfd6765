/*
 * Main-screen button handler that opens a color picker, saves the chosen color under the "color"
 * preference and asks the main activity to restart. It then repaints the given button and
 * indicator. It follows the same steps as the launcher's picker, but it builds the dialog inline
 * and leaves the relaunch to restartActivity.
 */
package app.ui.listeners;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;
import callbacks.OnColorSelectedListener;
import dialogs.ColorPickerDialog;
import androidx.fragment.app.FragmentActivity;

public class MainActivityColorPickerListener implements View.OnClickListener {
    public final HDMXPlayerMainActivity activity;
    public final FragmentActivity dialogContext;
    public final ImageButton colorButton;
    public final TextView colorIndicator;

    public MainActivityColorPickerListener(HDMXPlayerMainActivity activity, FragmentActivity dialogContext,
                                           ImageButton colorButton, TextView colorIndicator) {
        this.activity = activity;
        this.dialogContext = dialogContext;
        this.colorButton = colorButton;
        this.colorIndicator = colorIndicator;
    }

    @Override
    public void onClick(View v) {
        ColorPickerDialog colorPicker = new ColorPickerDialog(dialogContext);
        colorPicker.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.setting_colordialog));
        colorPicker.setTitle(com.wang.avi.R.string.app_name);
        colorPicker.colorListener = new OnColorSelectedListener() {
            @Override
            public void onColorSelected(View v, int value) {
                // The order is save and apply, then restart, then repaint, so the new value is
                // written before restartActivity runs.
                activity.prefsEditor.putInt("color", value);
                activity.prefsEditor.apply();
                activity.restartActivity();
                colorButton.setBackgroundColor(value);
                // The tint is read back from sharedPrefs rather than taken from value. -1499549 is
                // the default when no "color" entry exists.
                colorIndicator.getBackground().setColorFilter(activity.sharedPrefs.getInt("color",
                        -1499549), PorterDuff.Mode.SRC_IN);
            }
        };
        colorPicker.show();
    }
}
