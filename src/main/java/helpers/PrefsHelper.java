/*
 * Wraps the default shared preferences with a getter, and often a setter, for each key. Every
 * setter writes through the single editor made in the constructor and calls commit(), so the value
 * is on disk when the setter returns and code reading the same preferences directly sees it. The
 * locked-videos list and the last playlist are stored as JSON array strings of objects, and a
 * missing key reads as an empty list.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import data.VideoItem;
import database.LockedItem;

/**
 * The app's settings over the default shared preferences, which every screen also reads
 * directly: the last played video and playlist, the resume option, the layout, the SD card's
 * tree uri and the list of locked (hidden) videos.
 */
public class PrefsHelper {
    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor lasts as long as the object, and each commit() writes whatever was put on it
        // since the previous commit.
        this.editor = preferences.edit();
    }

    public String getSdCardUri() {
        return preferences.getString("sd_card_uri", "");
    }

    public void saveSdCardUri(String uri) {
        editor.putString("sd_card_uri", uri).commit();
    }

    /** The path of the video played last, "" before any. */
    public String getLastVideoPath() {
        return preferences.getString("last_video_path", "");
    }

    public void saveLastPlayed(String path) {
        editor.putString("last_video_path", path).commit();
    }

    /** The position reached in the last video, as the player formats it. */
    public String getVideoDuration() {
        // Gives "00:00" when the key has never been written.
        return preferences.getString("video_duration", "00:00");
    }

    public String getTotalDuration() {
        return preferences.getString("video_total", "00:00");
    }

    /** 1 shows a grid, 0 a list. */
    public int getViewMode() {
        // Defaults to 1, so the grid shows until a mode is saved.
        return preferences.getInt("view_type", 1);
    }

    public void setViewType(int viewType) {
        editor.putInt("view_type", viewType).commit();
    }

    /** One of "Ask", "resume" or "start": what the player does with a video watched part-way. */
    public String getResumeOption() {
        // With nothing saved the result is "Ask".
        return preferences.getString("resume_option", "Ask");
    }

    public void setResumeOption(String option) {
        editor.putString("resume_option", option).commit();
    }

    public ArrayList<LockedItem> getLockedItems() {
        ArrayList<LockedItem> items = new ArrayList<>();
        try {
            // Text that is not a JSON array throws before any item is read and gives an empty
            // list. An element that is not an object stops the loop there, and the items read
            // before it are kept.
            JSONArray array = new JSONArray(preferences.getString("locked_items", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                LockedItem item = new LockedItem();
                // A field that is missing reads back as "" or 0.
                item.name = object.optString("name");
                item.path = object.optString("path");
                item.videoId = object.optLong("videoId");
                item.rowId = object.optInt("rowId");
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public void saveLockedItems(ArrayList<LockedItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (LockedItem item : items) {
                // Each item becomes an object with the keys name, path, videoId and rowId, the
                // same keys getLockedItems reads.
                array.put(new JSONObject().put("name", item.name).put("path", item.path)
                        .put("videoId", item.videoId).put("rowId", item.rowId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole list replaces the stored one, so saving an empty list stores "[]".
        editor.putString("locked_items", array.toString()).commit();
    }

    /** The playlist the player played last, for the now-playing bar and the popup player. */
    public ArrayList<VideoItem> getVideoList() {
        ArrayList<VideoItem> items = new ArrayList<>();
        try {
            // The same parsing rules as getLockedItems apply: bad text gives an empty list, and a
            // bad element ends the list at that point.
            JSONArray array = new JSONArray(preferences.getString("video_list", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                VideoItem item = new VideoItem();
                item.path = object.optString("path");
                item.uri = object.optString("uri");
                item.id = object.optInt("id");
                item.type = object.optInt("type");
                // watchedPercent is stored under the key "resumePosition", and saveVideoList
                // writes that same key, so the two must change together.
                item.watchedPercent = object.optInt("resumePosition");
                item.lastPosition = object.optLong("lastPosition");
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public void saveVideoList(ArrayList<VideoItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (VideoItem item : items) {
                // Only these six fields are stored; any other VideoItem field reads back at its
                // default.
                array.put(new JSONObject().put("path", item.path).put("uri", item.uri).put("id", item.id)
                        .put("type", item.type).put("resumePosition", item.watchedPercent)
                        .put("lastPosition", item.lastPosition));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putString("video_list", array.toString()).commit();
    }
}
