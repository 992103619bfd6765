package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerSplashScreen;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.LauncherActivity;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.splashexit.activity.SplashActivity;
import mediastore.MediaStoreStandIn;

/** Sample video files under external storage, the media-index stand-in, and the app's start. */
public class SampleVideos {

    /** Grants storage, registers the media index and makes the files in folder under external storage. */
    public static File make(String folder, String... names) throws Exception {
        // FileProvider keeps the roots it read in a static map: drop those of an earlier test's storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it must be made accessible before it can be read as a static
        // through get(null).
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Both storage permissions are granted, so the screens that scan storage do not stop to
        // ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // Each file is 1024 zero bytes; a name that already exists is overwritten.
        dir.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[1024]);
            }
        }
        return dir;
    }

    /** The app's own path from the launcher to the folder list, saying what each screen shows. */
    public static LauncherActivity start(PrintStream out) {
        // The splash screen is set up, and whatever it started next is handed on to the start
        // screen.
        HDMXPlayerSplashScreen splash = Robolectric.buildActivity(HDMXPlayerSplashScreen.class).setup().get();
        out.println("Splash: " + texts(splash) + (splash.isFinishing() ? " (finished)" : ""));
        Intent next = shadowOf(splash).getNextStartedActivity();
        SplashActivity start = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        StringBuilder buttons = new StringBuilder();
        for (int id : new int[]{R.id.iv_start, R.id.iv_rate, R.id.iv_more}) {
            // A button is listed by its resource entry name only when it is shown.
            buttons.append(start.findViewById(id).isShown() ? start.getResources().getResourceEntryName(id) + " " : "");
        }
        out.println("Start screen: " + texts(start) + " buttons: " + buttons.toString().trim());
        start.findViewById(R.id.iv_start).performClick();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // The looper is idled, so the folder list has loaded before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        out.println("Folder list: " + texts(launcher.findViewById(R.id.rv_main)));
        return launcher;
    }

    /** The texts a screen or view shows, in layout order. */
    public static String texts(Object screen) {
        // An activity is read from its window's decor view; anything else must already be a view.
        android.view.View root = screen instanceof Activity
                ? ((Activity) screen).getWindow().getDecorView() : (android.view.View) screen;
        if (root instanceof RecyclerView) {
            ((RecyclerView) root).measure(0, 0);
            // A measure and layout at 1080 by 4000 give the RecyclerView child rows to read, up to
            // that height.
            root.layout(0, 0, 1080, 4000);
        }
        StringBuilder all = new StringBuilder();
        collect(root, all);
        return all.toString().trim();
    }

    private static void collect(android.view.View view, StringBuilder all) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text is wrapped as [text] followed by a space; the caller trims the
            // trailing space.
            all.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    /**
     * This is the default preference file the player screen writes its progress into.
     */
    static android.content.SharedPreferences prefs() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static AlertDialog dialog() {
        // The cast fails if the latest dialog is not an AlertDialog, and this returns null if no
        // dialog was shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the latest dialog and lets what it posts (up to 2 s on) run. */
    static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps item index of the latest dialog's list. */
    static void pick(int index) {
        // The index is passed as both the position and the id of the clicked item.
        dialog().getListView().performItemClick(null, index, index);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first EditText in view's tree. */
    static EditText editText(android.view.View view) {
        // The search is depth-first and looks at children before the view itself; it returns null
        // if the tree holds no EditText.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }
}
