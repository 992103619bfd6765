/*
 * Static fields shared across screens, plus a network check under two names. The app lists are
 * read by the splash and exit screens, and appTitle is written through setAppTitle.
 */
package config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import model.AppInfo;

/**
 * App-wide settings. The store, "more apps" and privacy URLs and the promoted-apps feed are
 * services that are not part of this app: they are empty by default, so the callers' own
 * "no URL" branches run. A run or a test may point them at a page or feed of its own.
 */
public class AppConfig {
    /** The promoted apps shown on the splash screen and on the exit screen. */
    public static ArrayList<AppInfo> appList;
    /**
     * The list the exit screen shows; ExitActivity treats null as empty.
     */
    public static ArrayList<AppInfo> secondAppList;

    /** "More apps" link of the splash screen. */
    public static String moreUrl = "";
    /** Privacy page shown by WebActivity. */
    public static String privacyPolicyUrl = "";
    /** "More apps" link of the navigation drawer. */
    public static String url = "";
    /** Feed read by AppListLoader (format described there); any URL java.net.URL opens, file: included. */
    public static String appListFeedUrl = "";

    /** The app's name, stored by LauncherActivity once storage is granted. */
    public static String appTitle;

    public static void setAppTitle(String title) {
        appTitle = title;
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        // getSystemService can return null, which counts as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo is null when no network is active; isConnected further needs the
        // link to be usable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Another name for isNetworkAvailable, with the same result.
     */
    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }
}
