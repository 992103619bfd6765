/*
 * Opens the settings dialog chosen by the row position passed in as action: 0 resume, 1
 * orientation, 2 remembering brightness, 3 auto play next, 4 theme. It does nothing until the
 * adapter has a listener, and it casts that listener to the settings screen, whose option arrays,
 * preferences and dialog fields it uses. Cases 0 to 3 build a single-choice dialog with the same
 * styled custom title, mark the current choice from shared preferences and keep the dialog in
 * settings.optionsDialog; case 4 inflates the theme layout and keeps it in settings.themeDialog.
 * Choices are applied by the listener objects passed to each dialog, not here.
 */
package app.player.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.fragment.HDMXPlayerSettings;

import helpers.PrefsHelper;

import listeners.AutoPlayChangeListener;
import listeners.BrightnessChangeListener;
import listeners.ColorPickerClickListener;
import listeners.OrientationChangeListener;
import listeners.ResumeClickListener;

import callbacks.SettingsCallback;

import utils.ToastUtil;

public class SettingsClickListener implements View.OnClickListener {

    /**
     * Row position from SettingsAdapter; values above 4 fall to the default case and do nothing.
     */
    public final int action;
    public final SettingsAdapter adapter;

    public SettingsClickListener(SettingsAdapter adapter, int action) {
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    public void onClick(final View v) {
        SettingsCallback callback = adapter.listener;
        if (callback == null) {
            return;
        }
        // The callback must be the settings screen itself; any other SettingsCallback
        // implementation throws ClassCastException here.
        HDMXPlayerSettings settings = (HDMXPlayerSettings) callback;
        switch (action) {
            case 0: {
                // resume option
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    TextView title = new TextView(settings);
                    title.setText("Resume");
                    // setPadding is in pixels while setTextSize(20F) is in scaled pixels, so the
                    // padding does not grow with the font setting.
                    title.setPadding(20, 30, 20, 30);
                    title.setTextSize(20.0F);
                    title.setTextColor(Color.BLACK);
                    builder.setCustomTitle(title);
                    builder.setSingleChoiceItems(settings.resumeOptions, settings.resumeSelection,
                            new ResumeClickListener(settings));
                    (settings.optionsDialog = builder.create()).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while building the resume dialog is printed and reported with a
                    // toast; the other cases have no such guard.
                    ToastUtil.showToast(settings, "Some Error Occurs");
                }
                break;
            }
            case 1: {
                // screen orientation
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                TextView title = new TextView(settings);
                title.setText("Orientation");
                title.setPadding(20, 30, 20, 30);
                title.setTextSize(20.0F);
                title.setTextColor(Color.BLACK);
                builder.setCustomTitle(title);
                PrefsHelper helper = settings.prefsHelper;
                // The helper's preferences field is reset from its own context right before
                // reading, so the read does not depend on it being set elsewhere.
                helper.preferences = PreferenceManager.getDefaultSharedPreferences(helper.context);
                // Index 0 means landscape, which is also the result when "screen" is unset; any
                // other stored value checks index 1, so orientationOptions must list landscape
                // first.
                int checked = !helper.preferences.getString("screen", "landscape").equals("landscape") ? 1 : 0;
                builder.setSingleChoiceItems(settings.orientationOptions, checked,
                        new OrientationChangeListener(settings));
                (settings.optionsDialog = builder.create()).show();
                break;
            }
            case 2: {
                // remember brightness
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                TextView title = new TextView(settings);
                title.setText("Remember Brightness of Video?");
                title.setPadding(20, 30, 20, 30);
                title.setTextSize(20.0F);
                title.setTextColor(Color.BLACK);
                builder.setCustomTitle(title);
                PrefsHelper helper = settings.prefsHelper;
                helper.preferences = PreferenceManager.getDefaultSharedPreferences(helper.context);
                // The mapping is inverted: remember_bright true checks index 0, false or unset
                // checks index 1, so brightnessOptions must list the option for remembering first.
                int checked = !helper.preferences.getBoolean("remember_bright", false) ? 1 : 0;
                builder.setSingleChoiceItems(settings.brightnessOptions, checked,
                        new BrightnessChangeListener(settings));
                (settings.optionsDialog = builder.create()).show();
                break;
            }
            case 3: {
                // auto play next
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                TextView title = new TextView(settings);
                title.setText(R.string.auto_play);
                title.setPadding(20, 30, 20, 30);
                title.setTextSize(20.0F);
                title.setTextColor(Color.BLACK);
                builder.setCustomTitle(title);
                PrefsHelper helper = settings.prefsHelper;
                helper.preferences = PreferenceManager.getDefaultSharedPreferences(helper.context);
                // next_auto_setting defaults to true, so an unset value checks index 0, the same
                // as a stored true.
                int checked = !helper.preferences.getBoolean("next_auto_setting", true) ? 1 : 0;
                builder.setSingleChoiceItems(settings.autoPlayOptions, checked,
                        new AutoPlayChangeListener(settings));
                (settings.optionsDialog = builder.create()).show();
                break;
            }
            case 4: {
                // theme dialog
                View dialogView = settings.getLayoutInflater().inflate(R.layout.hdmxplayertheme_dialog, null);
                // prefs and editor are stored on the settings screen rather than kept in this
                // listener.
                settings.editor = (settings.prefs = PreferenceManager.getDefaultSharedPreferences(settings)).edit();
                CheckBox navTheme = dialogView.findViewById(R.id.checkBox_navtheme);
                // The box is set from "checked" before its listener is attached, so this initial
                // setChecked does not call the settings screen's onCheckedChanged.
                if (settings.prefs.getBoolean("checked", false)) {
                    navTheme.setChecked(true);
                } else {
                    navTheme.setChecked(false);
                }
                navTheme.setOnCheckedChangeListener(settings);
                ImageButton colorButton = dialogView.findViewById(R.id.imageView_primarycolor);
                // Shows the current "color" value, with the same default MainListAdapter uses when
                // choosing the folder icon.
                colorButton.setBackgroundColor(settings.prefs.getInt("color", -1499549));
                colorButton.setOnClickListener(new ColorPickerClickListener(settings, settings, colorButton));
                // This builder uses the settings screen as its context, unlike cases 0 to 3, which
                // use the tapped view's context.
                AlertDialog.Builder builder = new AlertDialog.Builder(settings);
                builder.setView(dialogView);
                (settings.themeDialog = builder.create()).show();
                break;
            }
            default:
                break;
        }
    }
}
