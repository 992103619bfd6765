/*
 * Live search over the main activity's allVideos. After each edit of the search field, it collects
 * the items whose title contains the typed text, ignoring case. It shows them in searchRecycler
 * and hides the player layout and the folder list. The result list, adapter and layout manager are
 * rebuilt on every edit and stored back on the activity.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.player.ui.VideoListAdapter;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerMainActivity;
import logging.ErrorLogger;
import models.VideoItem;

import java.util.ArrayList;

public class MainActivitySearchWatcher implements TextWatcher {
    public final HDMXPlayerMainActivity mainActivity;

    public MainActivitySearchWatcher(HDMXPlayerMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Changes are skipped whenever another view, or no view, holds focus.
        if (mainActivity.requireActivity().getCurrentFocus() != mainActivity.searchTextField) {
            return;
        }

        String input = s.toString();
        // A new list is built on every edit. An empty query matches every title, because
        // contains("") is true.
        mainActivity.searchList = new ArrayList<>();
        try {
            for (VideoItem item : mainActivity.allVideos) {
                if (item.title.toLowerCase().contains(input.toLowerCase())) {
                    mainActivity.searchList.add(item);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e, mainActivity, "Some Error Occurs 23");
        }

        // Replaces the activity's shared layoutManager field, which the folder layout toggle also
        // writes.
        mainActivity.layoutManager = new LinearLayoutManager(mainActivity.requireActivity());
        mainActivity.rowAdapter = new VideoListAdapter(mainActivity.searchList, mainActivity.requireActivity());
        mainActivity.searchRecycler.setVisibility(View.VISIBLE);
        mainActivity.mPlayerLayout.setVisibility(View.GONE);
        mainActivity.folderRecycler.setVisibility(View.GONE);
        mainActivity.searchRecycler.setAdapter(mainActivity.rowAdapter);
        mainActivity.searchRecycler.setLayoutManager(mainActivity.layoutManager);
        mainActivity.rowAdapter.listener = mainActivity;
    }
}
