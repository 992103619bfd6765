/*
 * Builds the settings list and handles the navigation-bar checkbox of the theme dialog. onCreate
 * loads the option arrays, works out which resume option is stored, and gives SettingsAdapter five
 * labels with matching icons, registering this activity as its listener. The public fields, such
 * as the option arrays, resumeSelection and the dialogs, are state for the code that builds and
 * answers those dialogs. The checkbox handler stores its state under "checked" and tints the
 * navigation bar with a darker version of the stored colour.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;

import app.player.ui.SettingsAdapter;
import helpers.PrefsHelper;
import callbacks.SettingsCallback;

/**
 * The settings screen: one row each for resume, orientation, remember brightness, auto play next
 * and theme. A row's dialog is built by SettingsClickListener; the dialog listeners in package
 * listeners save the choice.
 */
public class HDMXPlayerSettings extends AppCompatActivity implements SettingsCallback, CompoundButton.OnCheckedChangeListener {
    /** The resume values PrefsHelper stores, in the order of resumeOptions. */
    public static final String[] RESUME_VALUES = {"Ask", "resume", "start"};

    public String[] resumeOptions;
    public String[] orientationOptions;
    public String[] brightnessOptions;
    public String[] autoPlayOptions;
    /**
     * Index into resumeOptions of the stored resume value; 0 when the stored value is not one of
     * RESUME_VALUES.
     */
    public int resumeSelection;
    public AlertDialog optionsDialog;
    public AlertDialog themeDialog;
    public PrefsHelper prefsHelper;
    public SharedPreferences prefs;
    /**
     * One editor is shared by every save on this screen; each change is applied on its own.
     */
    public SharedPreferences.Editor editor;
    public SettingsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_screen);
        setTitle(R.string.settings_screen_title);
        prefsHelper = new PrefsHelper(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        resumeOptions = getResources().getStringArray(R.array.settings_resume_options);
        orientationOptions = getResources().getStringArray(R.array.settings_orientation_options);
        brightnessOptions = getResources().getStringArray(R.array.settings_brightness_options);
        autoPlayOptions = getResources().getStringArray(R.array.settings_auto_play_options);
        // indexOf gives -1 for an unknown or missing value, and max turns that into 0, the "Ask"
        // entry; a stored "start" gives 2.
        resumeSelection = Math.max(0, Arrays.asList(RESUME_VALUES).indexOf(prefsHelper.getResumeOption()));

        // Kept in the same order as icons, so each label lines up with its icon by index.
        String[] labels = {getString(R.string.settings_row_resume), getString(R.string.settings_row_orientation),
                getString(R.string.settings_row_brightness), getString(R.string.auto_play),
                getString(R.string.settings_row_theme)};
        int[] icons = {android.R.drawable.ic_menu_recent_history, android.R.drawable.ic_menu_rotate,
                android.R.drawable.ic_menu_view, android.R.drawable.ic_media_next,
                android.R.drawable.ic_menu_gallery};
        adapter = new SettingsAdapter(this, labels, icons);
        // Set after construction; the adapter reports row taps to this activity.
        adapter.listener = this;
        RecyclerView list = findViewById(R.id.settings_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    /** The theme dialog's navigation-bar checkbox: saves "checked" and tints the bar. */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes from any button other than the navigation-theme checkbox are ignored.
        if (buttonView.getId() != R.id.checkBox_navtheme) {
            return;
        }
        // The stored colour, or the given default when none was saved.
        int navbarcolor = prefs.getInt("color", -1499549);
        editor.putBoolean("checked", isChecked);
        // apply writes in the background, so the tint below does not wait for the disk.
        editor.apply();
        int alpha = Color.alpha(navbarcolor);
        // Each colour channel is scaled to 90% while alpha is kept, which darkens the colour: a
        // channel of 200 becomes 180, and 255 becomes round(229.5) = 230.
        int red = Math.round(Color.red(navbarcolor) * 0.9f);
        int green = Math.round(Color.green(navbarcolor) * 0.9f);
        int blue = Math.round(Color.blue(navbarcolor) * 0.9f);
        // Unchecking clears the tint to transparent instead of restoring an earlier colour.
        getWindow().setNavigationBarColor(isChecked ? Color.argb(alpha, red, green, blue) : Color.TRANSPARENT);
    }
}
