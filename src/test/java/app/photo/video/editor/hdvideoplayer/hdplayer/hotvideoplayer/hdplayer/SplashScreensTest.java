/*
 * Exercises the app's entry screens under Robolectric: the launcher that forwards to the start
 * screen, and the start screen's buttons, storage request, promoted-app feed, update dialog and
 * exit flow. It also covers the privacy web page, the custom-font text view and a small object
 * pool. The tests share static AppConfig fields, so each test sets what it needs and resetConfig
 * clears them afterwards. Helpers build the start screen as the launcher starts it, click views
 * and return the intent they started, answer permission requests, and wait for the feed.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.TextViewHDVideoPlayer;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerSplashScreen;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.LauncherActivity;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.splashexit.activity.ExitActivity;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.splashexit.activity.SplashActivity;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.splashexit.activity.WebActivity;
import app.pool.ArrayPool;
import config.AppConfig;
import model.AppInfo;

/** The launcher, the start screen with its promoted apps, update dialog and exit, the privacy page, the font view, the pool. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreensTest {
    /**
     * Holds the feed files the feed tests write; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void resetConfig() {
        // AppConfig fields are static and outlive an activity, so without this reset the values
        // one test sets would reach later tests.
        AppConfig.appListFeedUrl = AppConfig.moreUrl = AppConfig.privacyPolicyUrl = "";
        AppConfig.appList = AppConfig.secondAppList = null;
    }

    /** The start screen as the launcher opens it. */
    static SplashActivity startScreen() {
        HDMXPlayerSplashScreen launcher = Robolectric.buildActivity(HDMXPlayerSplashScreen.class).setup().get();
        // Builds the start screen from the launcher's own started intent, so it sees whatever
        // extras the launcher passes.
        return Robolectric.buildActivity(SplashActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Null when the click started no activity, which the tests use to assert that a button did
        // nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Sends the connectivity broadcast and waits for the loaded feed to reach the grid. */
    static RecyclerView loadFeed(SplashActivity splash, String feedUrl) throws Exception {
        AppConfig.appListFeedUrl = feedUrl;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView grid = splash.findViewById(R.id.rvApplist);
        // The start screen reacts to the broadcast sent above. The loop polls up to 300 times,
        // about three seconds, idling the main looper and sleeping so work off the main thread can
        // finish. When no adapter arrives, as with no feed URL, the grid is returned as it is.
        for (int i = 0; i < 300 && grid.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return grid;
    }

    @Test
    public void launcherShowsItsLayoutStartsTheStartScreenAndFinishes() {
        HDMXPlayerSplashScreen launcher = Robolectric.buildActivity(HDMXPlayerSplashScreen.class).setup().get();
        assertEquals("[" + launcher.getString(R.string.app_name) + "]", SampleVideos.texts(launcher));
        // The launcher starts the start screen at once and finishes itself.
        assertEquals(SplashActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void startRateAndMoreButtons() {
        // With both storage permissions granted, the start screen has no permission request
        // pending, unlike in the denial test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = startScreen();
        assertEquals(LauncherActivity.class.getName(), click(splash, R.id.iv_start).getComponent().getClassName());
        Intent rate = click(splash, R.id.iv_rate);
        assertEquals("market://details?id=" + splash.getPackageName(), rate.getDataString());
        // Before a more URL is set, the button starts nothing and shows the connection toast.
        assertNull(click(splash, R.id.iv_more));
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        AppConfig.moreUrl = "https://example.org/more";
        assertEquals(AppConfig.moreUrl, click(splash, R.id.iv_more).getDataString());
        ConnectivityManager network = (ConnectivityManager) splash.getSystemService(ConnectivityManager.class);
        // With no active network the toast returns even though a URL is set, so connectivity is
        // checked before the URL is used.
        shadowOf(network).setActiveNetworkInfo(null);
        // Cleared so the next assertion can only pass on a toast from the click that follows.
        ShadowToast.reset();
        assertNull(click(splash, R.id.iv_more));
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        // From here on, Robolectric resolves only intents that an installed activity can handle.
        // The market intent therefore finds no handler, and the rate button falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(splash, R.id.iv_rate));
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedStorageShowsTheRationaleWhenDueWhoseOkAsksAgain() {
        SplashActivity splash = startScreen();
        // With the rationale flag on, the denial is answered with an explanation dialog.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        deny(splash);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Storage Permission required for this app", ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // Its OK button makes the screen ask for storage again, and the second deny answers that
        // request.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        deny(splash);
        // The second denial, with the flag off, adds no dialog, so only the first rationale was
        // ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Answers the screen's pending storage request (code 1000) with a denial, as the system does. */
    static void deny(SplashActivity splash) {
        // Robolectric records requestPermissions as an activity started for result; this takes the
        // next such record from its queue.
        ShadowActivity.IntentForResult ask = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(1000, ask.requestCode);
        String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The reply uses the framework's permission extras, with -1
        // (PackageManager.PERMISSION_DENIED) for each of the two permissions. Robolectric routes
        // it to onRequestPermissionsResult.
        Intent reply = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1});
        shadowOf(splash).receiveResult(ask.intent, Activity.RESULT_OK, reply);
    }

    @Test
    public void connectivityLoadsTheFeedIntoTheGridAndTheSecondList() throws Exception {
        File feed = tmp.newFile("feed.json");
        // The two entries under apps fill the grid, and the one under moreApps fills
        // AppConfig.secondAppList. A file URI lets the loader read the feed without a network.
        Files.write(feed.toPath(), ("{\"apps\": [{\"name\": \"Alpha\", \"icon\": \"\", \"link\": \"https://example.org/a\"},"
                + " {\"name\": \"Beta\", \"icon\": \"\", \"link\": \"https://example.org/b\"}],"
                + " \"moreApps\": [{\"name\": \"Gamma\", \"icon\": \"\", \"link\": \"https://example.org/g\"}]}").getBytes("UTF-8"));
        SplashActivity splash = startScreen();
        RecyclerView grid = loadFeed(splash, feed.toURI().toString());
        assertEquals("[Alpha] [Beta]", SampleVideos.texts(grid));
        // Clicking the second cell opens the second link, so the cells follow the feed's entry
        // order.
        grid.getChildAt(1).performClick();
        assertEquals("https://example.org/b", shadowOf(splash).getNextStartedActivity().getDataString());
        assertEquals("Gamma", AppConfig.secondAppList.get(0).name);
    }

    @Test
    public void missingFeedLeavesAnEmptyGridAndNoUrlLoadsNothing() throws Exception {
        SplashActivity splash = startScreen();
        // With no feed URL nothing is loaded, and the grid still has no adapter after loadFeed's
        // full wait.
        assertNull(loadFeed(splash, "").getAdapter());
        RecyclerView grid = loadFeed(splash, new File(tmp.getRoot(), "none.json").toURI().toString());
        // A URL to a file that does not exist still sets an adapter, only with no rows, and leaves
        // the second list empty.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, AppConfig.secondAppList.size());
    }

    @Test
    public void updateDialogShowsOnlyForAnotherStoreVersion() throws Exception {
        SplashActivity splash = startScreen();
        // The task's constructor has to be made accessible, and it is called with the activity as
        // its outer instance. onPostExecute is then fed version strings directly.
        Constructor<SplashActivity.VersionCheckTask> make = SplashActivity.VersionCheckTask.class.getDeclaredConstructor(SplashActivity.class);
        make.setAccessible(true);
        SplashActivity.VersionCheckTask task = make.newInstance(splash);
        // A null result and "1.0" show nothing, while "1.0.1" and later strings show the dialog.
        task.onPostExecute(null);
        task.onPostExecute("1.0");
        assertNull(ShadowDialog.getLatestDialog());
        task.onPostExecute("1.0.1");
        Dialog later = ShadowDialog.getLatestDialog();
        assertTrue(later.isShowing());
        // letterBtn only closes the dialog; updateBtn opens the store page and then closes it.
        later.findViewById(R.id.letterBtn).performClick();
        assertFalse(later.isShowing());
        task.onPostExecute("2.0");
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.updateBtn).performClick();
        assertEquals("market://details?id=" + splash.getPackageName(), shadowOf(splash).getNextStartedActivity().getDataString());
        assertFalse(update.isShowing());
        // Once the activity is finishing, a later result shows no new dialog: the latest dialog is
        // still the closed update dialog.
        splash.finish();
        task.onPostExecute("3.0");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backOpensExitWhoseYesClosesTheStartScreenAndNoGoesBack() {
        // Set before the screen opens, so the exit screen has a promoted app to list.
        AppConfig.secondAppList = new ArrayList<>();
        AppConfig.secondAppList.add(new AppInfo("Gamma", "", "https://example.org/g"));
        SplashActivity splash = startScreen();
        splash.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(1023, exit.requestCode);
        // Neither flag may be set, because an activity started for result in a new task sends back
        // a cancelled result at once.
        assertEquals(0, exit.intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit.intent).setup().get();
        assertEquals("[Gamma]", SampleVideos.texts(no.findViewById(R.id.exit_app_list)));
        no.findViewById(R.id.exit_no).performClick();
        assertTrue(no.isFinishing());
        // Handing back the code that No set leaves the start screen running. Yes sets RESULT_OK,
        // and handing that back closes the screen.
        shadowOf(splash).receiveResult(exit.intent, shadowOf(no).getResultCode(), null);
        assertFalse(splash.isFinishing());
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit.intent).setup().get();
        yes.findViewById(R.id.exit_yes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        shadowOf(splash).receiveResult(exit.intent, shadowOf(yes).getResultCode(), null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyTextOfTheStartScreenOpensThePrivacyPageThatLoadsTheUrlSendsOtherSchemesOutAndBackCloses() {
        AppConfig.privacyPolicyUrl = "https://example.org/privacy";
        Intent privacy = click(startScreen(), R.id.tv_privacy);
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        // The page loads AppConfig.privacyPolicyUrl when it is created.
        assertEquals(AppConfig.privacyPolicyUrl, shadowOf(web.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        // Web links stay in the view (false). A mailto link is handed to an ACTION_VIEW intent and
        // consumed (true).
        assertFalse(client.shouldOverrideUrlLoading(web.webView, "https://example.org/terms"));
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "mailto:privacy@example.org"));
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " mailto:privacy@example.org", mail.getAction() + " " + mail.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With no handler registered for tel, the client still consumes the link without throwing.
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "tel:123"));
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void fontViewShowsTheLayoutsFontAssetAndKeepsTheDefaultWhenMissing() {
        HDMXPlayerSplashScreen launcher = Robolectric.buildActivity(HDMXPlayerSplashScreen.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        TextViewHDVideoPlayer title = (TextViewHDVideoPlayer) layout.getChildAt(0);
        TextView plain = new TextView(launcher);
        // The title in the launcher layout gets its customFont asset, so its typeface differs from
        // a plain TextView's.
        assertNotEquals(plain.getTypeface(), title.getTypeface());
        AttributeSet missing = Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, "fonts/missing.ttf").build();
        // An asset path that does not exist leaves the default typeface instead of failing
        // construction.
        assertEquals(plain.getTypeface(), new TextViewHDVideoPlayer(launcher, missing).getTypeface());
    }

    @Test
    public void poolTakesUpToItsSizeRefusesTwinsAndPopsLastFirst() {
        // The pool has capacity 2, so a third distinct object is refused with false. Re-adding an
        // object the pool already holds throws IllegalStateException, even when the pool is full.
        // Pops return b, then a, then null once the pool is empty.
        ArrayPool<Object> pool = new ArrayPool<>(2);
        Object a = new Object(), b = new Object();
        assertTrue(pool.add(a) && pool.add(b));
        assertFalse(pool.add(new Object()));
        try {
            pool.add(a);
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals(b, pool.pop());
        assertEquals(a, pool.pop());
        assertNull(pool.pop());
    }
}
