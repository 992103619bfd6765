/*
 * Drives the settings activity under Robolectric by tapping row labels in its list and reading the
 * dialogs they open. tap clicks a row's label and returns the newest dialog. pick reads which item
 * that dialog shows checked and then clicks another item, so one call checks both the stored value
 * and the new choice. Each test then checks what the choice wrote to the shared preferences and
 * whether the dialog closed.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer;

import static app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.SampleVideos.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.fragment.HDMXPlayerSettings;
import dialogs.ColorPickerDialog;
import helpers.PrefsHelper;

/** The settings screen: its rows, their dialogs and what each choice stores for its readers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Runs the activity through create, start and resume, so its list and dialogs exist before any
     * tap.
     */
    static HDMXPlayerSettings open() {
        return Robolectric.buildActivity(HDMXPlayerSettings.class).setup().get();
    }

    /** Taps the label of a row and returns the dialog it shows. */
    static Dialog tap(HDMXPlayerSettings settings, int row) {
        RecyclerView list = settings.findViewById(R.id.settings_list);
        // The result is discarded; the call is made for its effect on the list before a row is
        // looked up, since findViewHolderForAdapterPosition returns null for rows that are not
        // laid out.
        SampleVideos.texts(list);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.lv_label).performClick();
        // Runs work the click posted to the main looper, so the dialog is already showing when it
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The checked item of an options dialog, after picking item pick (-1: none). */
    static int pick(Dialog dialog, int pick) {
        ListView items = ((AlertDialog) dialog).getListView();
        // Read before the click, so the result is the choice the dialog opened with, not the new
        // one.
        int checked = items.getCheckedItemPosition();
        if (pick >= 0) {
            // No row view is passed; the position and the id are both the picked index.
            items.performItemClick(null, pick, pick);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return checked;
    }

    @Test
    public void theFiveRowsShowLabelAndIconAndEachLabelOpensItsDialog() {
        HDMXPlayerSettings settings = open();
        RecyclerView list = settings.findViewById(R.id.settings_list);
        assertEquals("[Resume] [Orientation] [Remember Brightness] [" + settings.getString(R.string.auto_play)
                + "] [Theme]", SampleVideos.texts(list));
        for (int row = 0; row < 5; row++) {
            assertNotNull(((ImageView) list.getChildAt(row).findViewById(R.id.iv_logo)).getDrawable());
            Dialog dialog = tap(settings, row);
            // The first four rows share the one options dialog field; only the last row opens the
            // theme dialog.
            assertTrue("row " + row, dialog.isShowing() && dialog == (row < 4 ? settings.optionsDialog : settings.themeDialog));
            dialog.dismiss();
        }
    }

    @Test
    public void resumeStoresTheWordThePlayerComparesAndShowsItChecked() {
        new PrefsHelper(RuntimeEnvironment.getApplication()).setResumeOption("start");
        HDMXPlayerSettings settings = open();
        Dialog dialog = tap(settings, 0);
        // A stored "start" opens with item 2 checked, and item 1 then stores "resume". Reopening
        // shows item 1 checked, so the items run Ask, resume, start.
        assertEquals(2, pick(dialog, 1));
        assertEquals("resume", new PrefsHelper(settings).getResumeOption());
        assertFalse(dialog.isShowing());
        assertEquals(1, pick(tap(settings, 0), 0));
        assertEquals("Ask", new PrefsHelper(settings).getResumeOption());
    }

    @Test
    public void orientationStoresLandscapeOrAutomatic() {
        HDMXPlayerSettings settings = open();
        // With nothing stored, item 0 (landscape) is checked, and item 1 stores "automatic".
        assertEquals(0, pick(tap(settings, 1), 1));
        assertEquals("automatic", prefs().getString("screen", null));
        Dialog dialog = tap(settings, 1);
        assertEquals(1, pick(dialog, 0));
        assertEquals("landscape", prefs().getString("screen", null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void brightnessAndAutoPlayStoreTheirChoiceShowItAndClose() {
        HDMXPlayerSettings settings = open();
        Dialog brightness = tap(settings, 2);
        // Brightness opens on item 1. Item 0 turns remember_bright on, and the reopened dialog
        // shows item 0 checked without a new pick.
        assertEquals(1, pick(brightness, 0));
        assertTrue(prefs().getBoolean("remember_bright", false));
        assertFalse(brightness.isShowing());
        assertEquals(0, pick(tap(settings, 2), -1));
        Dialog autoPlay = tap(settings, 3);
        // Auto-play opens on item 0, which matches the true default of next_auto_setting; item 1
        // stores false.
        assertEquals(0, pick(autoPlay, 1));
        assertFalse(prefs().getBoolean("next_auto_setting", true));
        assertFalse(autoPlay.isShowing());
        assertEquals(1, pick(tap(settings, 3), -1));
    }

    @Test
    public void themeStoresTheNavBarCheckAndThePickedColour() {
        HDMXPlayerSettings settings = open();
        Dialog theme = tap(settings, 4);
        CheckBox navBar = theme.findViewById(R.id.checkBox_navtheme);
        assertFalse(navBar.isChecked());
        // Checking the box both stores it and recolours the activity's navigation bar.
        navBar.performClick();
        assertTrue(prefs().getBoolean("checked", false));
        assertEquals(0xffd21b59, settings.getWindow().getNavigationBarColor());
        ImageView colorButton = theme.findViewById(R.id.imageView_primarycolor);
        colorButton.performClick();
        // The colour button opens a picker. Tapping swatch 3 stores COLORS[3], paints the button's
        // background with it and closes the picker.
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        android.view.ViewGroup swatches = picker.findViewById(R.id.color_grid);
        swatches.getChildAt(3).performClick();
        assertEquals(ColorPickerDialog.COLORS[3], prefs().getInt("color", 0));
        assertEquals(ColorPickerDialog.COLORS[3], ((ColorDrawable) colorButton.getBackground()).getColor());
        assertFalse(picker.isShowing());
    }
}
