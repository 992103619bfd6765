/*
 * Downloads the feed on a new thread, parses its two arrays into AppInfo lists and posts the
 * results back to the main thread. There the callback runs twice: first with the "apps" list and
 * false, then with the "moreApps" list and true. Each call to load starts its own thread.
 */
package loader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import config.AppConfig;
import model.AppInfo;

/**
 * Reads the promoted-apps feed at AppConfig.appListFeedUrl. The feed is JSON:
 * <pre>
 * {"apps":     [{"name": "...", "icon": "icon url", "link": "store or web url"}, ...],
 *  "moreApps": [ same entries ]}
 * </pre>
 * "apps" is the first list (the splash grid), "moreApps" the second (the exit screen).
 */
public class AppListLoader {

    public interface AppListCallback {
        void onAppListLoaded(ArrayList<AppInfo> applist, boolean isSecondList);
    }

    /**
     * Reads the feed on a worker thread and hands both lists to the callback on the main thread.
     * An empty feed URL loads nothing. A feed that cannot be read or parsed gives two empty lists.
     */
    public void load(final AppListCallback callback) {
        final String feedUrl = AppConfig.appListFeedUrl;
        // In this case no thread starts and the callback is never called, so callers must not wait
        // for it.
        if (feedUrl == null || feedUrl.isEmpty()) {
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AppInfo> first = new ArrayList<>();
                final ArrayList<AppInfo> second = new ArrayList<>();
                // A failure while reading or parsing the top object is logged and leaves both
                // lists empty, and the callback still runs.
                try {
                    JSONObject feed = new JSONObject(read(feedUrl));
                    parse(feed.optJSONArray("apps"), first);
                    parse(feed.optJSONArray("moreApps"), second);
                } catch (Exception e) {
                    Log.e("AppListLoader", "feed not loaded: " + e);
                }
                // The lists reach the main thread only after the worker has finished filling them.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAppListLoaded(first, false);
                        callback.onAppListLoaded(second, true);
                    }
                });
            }
        }).start();
    }

    static String read(String address) throws Exception {
        InputStream in = new URL(address).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until read returns -1 at the end of the stream, then decodes
            // the whole body as UTF-8.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    static void parse(JSONArray array, ArrayList<AppInfo> into) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not objects are skipped, and a missing field becomes "". For
            // example, {"name":"A"} gives an AppInfo named "A" with an empty icon and link.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                into.add(new AppInfo(item.optString("name"), item.optString("icon"), item.optString("link")));
            }
        }
    }
}
