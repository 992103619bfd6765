/*
 * Lists the videos of one folder as a list or a grid and lets the user play, share, rename,
 * delete, hide (lock) or inspect them, alone or as a selection. When started with FROM
 * "main_page", onCreate fills scannedItems through VideoScanner and keeps the matching folder's
 * existing files in scanVideos. loadVideos then turns those into FileItem rows in displayItems,
 * and refreshList sorts the rows and binds a new VideoAdapter. Files on the removable volume,
 * whose storage segment equals rootStorageId, are changed through a persisted document-tree grant.
 * Without a grant, a pending flag and the needed paths are stored, the tree picker opens with
 * request code 99, and onActivityResult finishes the operation. Action mode swaps the toolbar for
 * an action bar while selectedItems collects rows; sort order, visible fields and theme colour
 * live in default shared preferences.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.text.Html;
import android.text.Spanned;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.classes.HDMXPlayerFloatingService;

import adapter.VideoAdapter;

import callbacks.ItemClickListener;

import database.LockedItem;

import helpers.PrefsHelper;
import helpers.VideoScanner;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.VideoListActionClickListener;
import app.ui.listeners.VideoListBackListener;
import app.ui.listeners.VideoListConfirmListener;
import listeners.VideoListDeleteConfirmListener;
import app.ui.listeners.VideoListDeleteRunnable;
import app.ui.listeners.VideoListDialogCancelListener;
import app.ui.listeners.VideoListDismissListener;
import app.ui.listeners.VideoListHideClickListener;
import app.ui.listeners.VideoListLayoutToggleListener;
import app.ui.listeners.VideoListOptionsClickListener;
import app.ui.listeners.VideoListRenameRunnable;
import app.ui.listeners.VideoListDeleteClickListener;
import app.ui.listeners.VideoListViewClickListener;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import models.VideoItem;

import model.FileItem;
import model.FileScanner;

import sheet.VideoOptionsSheet;

import sort.SortComparators;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import utils.ToastUtil;
import utils.SdCardUriChecker;

/**
 * Receives row taps and long presses through ItemClickListener, option-sheet actions through
 * onItemAction, and popup-menu choices through onMenuItemClick. All of them act on the shared
 * displayItems list, so every position they receive indexes that list.
 */
@SuppressLint({"WrongConstant"})
public class HDMXPlayerVideoList extends AppCompatActivity implements ItemClickListener, VideoOptionsSheet.OptionListener, PopupMenu.OnMenuItemClickListener {
    // Static, so every instance of this screen shares it; select-all flips it and exitActionMode
    // resets it to false.
    public static boolean allSelected;
    public RelativeLayout actionModeBar;
    public ImageView actionMoreButton;
    // Taken from the "ad_data" extra and handed unchanged to each VideoAdapter built here; it
    // stays null when the activity was not started from the main page.
    public ArrayList<Object> adData;
    public ImageView adImage;
    public ImageView backButton;
    public RelativeLayout backgroundLayout;
    // Set to true in onCreate and cleared on the first onResume.
    public boolean firstLoad;
    // Folder name from the "mName" extra; scanVideos keeps only scanned items whose folderName
    // equals it, ignoring case.
    public String folderName;
    public ImageView hideButton;
    public AlertDialog hintDialog;
    public TextView multiNameView;
    public TextView multiSizeView;
    public TextView multiTitleView;
    public AlertDialog multiPropsDialog;
    public LinearLayout multiLayout;
    public LinearLayout singleLayout;
    public TextView propTitleView;
    public TextView fileTypeView;
    public TextView nameView;
    public TextView locationView;
    public TextView dateView;
    public TextView sizeView;
    public AlertDialog propsDialog;
    // The properties layout is inflated once in onCreate and holds both the single-video and the
    // multi-video sections; each properties dialog reuses this same view.
    public View propsView;
    public ImageView moreButton;
    // newName and oldPath are stored by renameFile when the target is on the removable volume, so
    // onActivityResult can finish that rename after the tree picker returns.
    public String newName;
    public String oldPath;
    public RelativeLayout toolbarLayout;
    // Target file of the latest rename, set by renameFile or buildRenamedFile and later passed to
    // scanFile.
    public File pendingFile;
    // Paths given to the latest deleteFileOrRequestAccess call, so onActivityResult can delete the
    // same files once access is granted.
    public String[] deletePaths;
    // onActivityResult acts on at most one of the three pending flags, checking delete, then lock,
    // then rename; Cancel in the SD-card hint clears all three.
    public boolean pendingDelete;
    public boolean pendingRename;
    public ImageView deleteButton;
    public ImageView closeButton;
    public FileScanner videoCache;
    public PrefsHelper settingsStore;
    public String storageName;
    // Despite its type, this instance is used here only for scanFile after files are deleted,
    // renamed or hidden.
    public ToastUtil mediaScanner;
    public SdCardUriChecker uriChecker;
    public ArrayList<String> sharePaths;
    // Set by the "hide" option so selectVideo locks only the row the sheet was opened for instead
    // of the current selection.
    public boolean singleItemMode;
    /** The row whose options sheet asked for the hide; the lock dialog's OK locks it. */
    public int optionPosition;
    // Parent folder of the first item in the latest lockVideos batch; its storage decides how the
    // whole batch is handled.
    public String currentDir;
    // Items of the current lock batch; VideoListDeleteRunnable receives this list, and it also
    // carries a removable-volume batch across the tree picker.
    public ArrayList<FileItem> pendingItems;
    // Dot-prefixed path of the most recently hidden file, recorded in its LockedItem.
    public String hiddenPath;
    // Replaced with the list saved in settingsStore before each new LockedItem is appended and
    // saved back.
    public ArrayList<LockedItem> lockedItems;
    public AlertDialog lockDialog;
    public ProgressBar progressBar;
    public TextView selectedCountView;
    public boolean pendingLock;
    // Stays null unless removable storage is available when onCreate runs.
    public String rootStorageId;
    public LinearLayoutManager listLayoutManager;
    public RecyclerView videoRecycler;
    public VideoAdapter videoAdapter;
    public ArrayList<String> knownNames;
    // The rows on screen; sorted in place by refreshList, and every VideoAdapter built here is
    // given this list.
    public ArrayList<FileItem> displayItems;
    // VideoItems of this folder whose files still exist; loadVideos builds its rows from them.
    public ArrayList<VideoItem> filteredItems;
    public ArrayList<VideoItem> scannedItems;
    // Rows chosen in action mode or by select-all; share, properties and lock read it.
    public ArrayList<FileItem> selectedItems;
    public Toolbar toolbar;
    public ImageView toolbarImage;
    public TextView toolbarTitle;
    public SharedPreferences prefs;
    public int selectedCount = 0;
    public boolean actionMode = false;
    // 1 means grid and 0 means list; read from settingsStore in onCreate.
    public int viewType;
    // Receives a copy of each load's rows; loadVideos adds to it and never clears it.
    public ArrayList<FileItem> allItems;

    // Turns every row of type 4 back to type 1, the reverse of setItemsHidden; rows of other types
    // are left alone.
    public void resetItemStates() {
        for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i).rowType == 4) {
                displayItems.get(i).rowType = 1;
            }
        }
    }

    // Only changed is stored, under the single key "Fields"; name appears only in the log line.
    // apply queues the write, and commit then writes synchronously and returns a result that is
    // ignored.
    public static void saveFieldsPreference(Context ctx, String name, String changed) {
        Log.e("Utils1", "Saving:" + name + ":" + changed);
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        edit.putString("Fields", changed);
        edit.apply();
        edit.commit();
    }

    // Marks every plain row (type 1) as type 4 before a grid adapter is built; type 2 and 3 rows
    // keep their full-width span.
    public void setItemsHidden() {
        for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i).rowType == 1) {
                displayItems.get(i).rowType = 4;
            }
        }
    }

    // Deletes each path through the granted document tree; when any is gone, the list is rebuilt
    // from one new scan.
    public void deleteViaTree(Context ctx, Uri treeUri, String[] paths) {
        // Counts only the files the provider reports as deleted; for example, three paths where
        // one file is missing from the tree give a count of 2.
        int count = 0;
        for (String path : paths) {
            if (deleteViaTree(ctx, treeUri, path)) {
                count++;
            }
        }
        // When nothing was deleted, the list and the screen stay as they were and no message is
        // shown.
        if (count > 0) {
            scanVideos();
            loadVideos();
            refreshList();
            ToastUtil.showSnackbar(this, videoRecycler, count + " video is Deleted");
        }
    }

    // Deletes one file through the granted document tree. The media scan happens only when the
    // provider reports success, which is returned.
    public boolean deleteViaTree(Context ctx, final Uri treeUri, String path) {
        DocumentFile dir = DocumentFile.fromTreeUri(ctx, treeUri);
        // Splitting on "/" turns "/storage/1234-5678/Movies/a.mp4" into "", "storage",
        // "1234-5678", "Movies", "a.mp4". Starting at index 3 skips the volume prefix and walks
        // "Movies", then "a.mp4", down from the tree root.
        String[] parts = new File(path).getPath().split("\\/");
        for (int j = 3; j < parts.length; j++) {
            // Once a segment is not found, dir becomes null and stays null for the remaining
            // segments, so a missing folder or file ends with false.
            if (dir != null) {
                dir = dir.findFile(parts[j]);
            }
        }
        if (dir != null) {
            boolean deleted = false;
            try {
                deleted = dir.delete();
            } catch (Exception e) {
                // a failed delete is handled as not deleted
            }
            if (deleted) {
                // scanFile is given the old path only after a confirmed delete.
                mediaScanner.scanFile(path, this);
            }
            return deleted;
        }
        return false;
    }

    @Override
    public void onItemLongClick(View view, int pos) {
        // Any long press enters action mode; the pressed position is not used here.
        enterActionMode();
    }

    public void updateSelectedCount(int count) {
        // Zero uses a string resource; otherwise MessageFormat formats the number, so 3 gives "3
        // items selected" and 1234 gives "1,234  items selected" in locales that group thousands.
        if (count == 0) {
            selectedCountView.setText(R.string.zero_item);
        } else {
            selectedCountView.setText(MessageFormat.format("{0}  items selected", count));
        }
    }

    public final void refreshList() {
        // The sort order is kept as a string preference; a value outside 0 to 5 leaves the current
        // order unchanged, and a non-numeric value throws NumberFormatException.
        prefs = PreferenceManager.getDefaultSharedPreferences(
                this);
        switch (Integer.parseInt(prefs.getString("sort", "0"))) {
            case 0:

                Collections.sort(displayItems, SortComparators.byName);
                break;
            case 1:

                Collections.sort(displayItems, SortComparators.byDate);
                break;
            case 2:

                Collections.sort(displayItems, SortComparators.bySize);
                break;
            case 3:

                Collections.sort(displayItems, SortComparators.byType);
                break;
            case 4:

                Collections.sort(displayItems, SortComparators.byDuration);
                break;
            case 5:

                Collections.sort(displayItems, SortComparators.byFolder);
                break;
        }

        // A fresh adapter and layout manager are built on every call, so a changed sort order or
        // view mode takes effect at once.
        if (viewType == 1) {
            setItemsHidden();
            videoAdapter = new VideoAdapter(displayItems, this, false, adData);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // rows of type 2 or 3 take the row's 2 spans, all others a span of 1
                @Override
                public int getSpanSize(int position) {
                    int type = videoAdapter.items.get(position).rowType;
                    if (type == 2 || type == 3) {
                        return 2;
                    }
                    return 1;
                }
            });
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            videoRecycler.setLayoutManager(gridLayoutManager);
        } else if (viewType == 0) {
            videoAdapter = new VideoAdapter(
                    displayItems, this, true, adData);
            listLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            videoRecycler.setLayoutManager(listLayoutManager);
        }
        // The view cache is sized to the number of rows, so no row view is recycled while
        // scrolling.
        videoRecycler.setItemViewCacheSize(displayItems.size());
        videoRecycler.setAdapter(videoAdapter);
        // The listener is set on the new adapter, so taps reach onItemClick and onItemLongClick
        // again after each rebuild.
        videoAdapter.listener = this;

    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {


        prefs = PreferenceManager
                .getDefaultSharedPreferences(
                        this);
        switch (item.getItemId()) {
            case R.id.action_list_select:
                enterActionMode();
                return true;
            case R.id.action_list_action_all:
                // The selection is emptied before the toggle. Deselecting leaves it empty, and
                // selecting adds every displayed row, so 12 rows give "12 Item selected" and
                // selectedCount 12.
                selectedItems.clear();
                if (allSelected) {
                    allSelected = false;
                    selectedCountView.setText("0 Item selected");
                    for (int i = 0; i < displayItems.size(); i++) {
                        selectedItems.remove(displayItems.get(i));
                    }
                } else {
                    allSelected = true;
                    selectedCountView.setText("" + displayItems.size() + " Item selected");
                    selectedCount = displayItems.size();
                    for (int i = 0; i < displayItems.size(); i++) {
                        selectedItems.add(displayItems.get(i));
                    }
                }
                videoAdapter.notifyDataSetChanged();
                return true;
            case R.id.action_list_action_share:
                try {
                    // Collects the file path of every selected row; an empty selection hands an
                    // empty list to shareVideos.
                    sharePaths.clear();
                    if (selectedItems != null && !selectedItems.isEmpty()) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            sharePaths.add(selectedItems.get(i).filePath);
                        }
                    }
                    if (sharePaths != null) {
                        shareVideos(sharePaths);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(HDMXPlayerVideoList.this, getString(R.string.some_error) + "8");
                }
                return true;
            case R.id.action_list_action_properties:
                String name;
                String fileSize;
                String location;
                String modDate;
                try {
                    long totalSize;
                    String[] prop;
                    if (selectedItems != null && !selectedItems.isEmpty()) {
                        // One selected row shows name, location, modified date and size. Two or
                        // more rows show only the count and the summed File.length; three
                        // 1,000,000-byte files give 3,000,000 bytes before formatting.
                        if (selectedItems.size() < 2) {
                            prop = new String[4];
                            name = new File(
                                    selectedItems.get(0).videoPath)
                                    .getName();
                            fileSize = getFileSize(
                                    selectedItems.get(0).filePath);
                            location = new File(
                                    selectedItems.get(0).filePath)
                                    .getAbsolutePath();
                            modDate = getModifiedDate(
                                    selectedItems.get(0).filePath);
                            prop[0] = name;
                            prop[1] = location;
                            prop[2] = modDate;
                            prop[3] = fileSize;
                            showProperties(prop);
                        } else {
                            totalSize = 0;
                            int index = 0;
                            while (index < selectedItems.size()) {
                                totalSize += new File(selectedItems.get(index).filePath).length();
                                index++;
                            }
                            prop = new String[2];
                            prop[0] = String.valueOf(selectedItems.size());
                            prop[1] = Formatter.formatFileSize(
                                    this, totalSize);
                            showMultiProperties(prop);
                        }
                    } else {
                        ToastUtil.showSnackbar(HDMXPlayerVideoList.this, videoRecycler, "No Video Selected");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(HDMXPlayerVideoList.this, getString(R.string.some_error) + "10");
                }
                return true;
            case R.id.fields:

                // The stored value holds colon-separated item indices, "0:1" by default, which
                // become the preselected choices; a non-numeric part throws NumberFormatException
                // here.
                String[] fieldsvalues = PreferenceManager
                        .getDefaultSharedPreferences(
                                this)
                        .getString("Fields", "0:1").split(":");
                Integer[] intfields = new Integer[fieldsvalues.length];

                for (int i = 0; i < fieldsvalues.length; i++) {
                    if (fieldsvalues[i] != null) {
                        intfields[i] = Integer.parseInt(fieldsvalues[i]);
                    }
                }

                MaterialDialog.Builder fieldsBuilder = new MaterialDialog.Builder(this);
                fieldsBuilder.title("Fields");
                fieldsBuilder.items(R.array.fields);
                MaterialDialog.ListCallbackMultiChoice fieldsCallback = new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        // With alwaysCallMultiChoiceCallback this runs on every toggle. The string
                        // grows per index and is saved each time, so choices 0 and 2 save "0:" and
                        // then "0:2:"; split(":") later drops the trailing empty part and reads 0
                        // and 2. An empty choice saves "0:1".
                        StringBuilder selectedSb = new StringBuilder();
                        if (which.length > 0) {
                            for (Integer index : which) {
                                selectedSb.append(index);
                                selectedSb.append(":");
                                saveFieldsPreference(
                                        HDMXPlayerVideoList.this, "multiselected_index", selectedSb.toString());
                            }
                        } else {
                            saveFieldsPreference(
                                    HDMXPlayerVideoList.this, "multiselected_index", "0:1");
                        }
                        return true;
                    }
                };
                fieldsBuilder.itemsCallbackMultiChoice(intfields, fieldsCallback);
                fieldsBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        // OK restarts this screen with its original intent, so onCreate reads the
                        // saved fields again.
                        Intent intent = getIntent();

                        overridePendingTransition(0, 0);
                        // Together with overridePendingTransition(0, 0), the activity restarts
                        // without a visible transition so the new fields apply.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();

                        overridePendingTransition(0, 0);
                        startActivity(intent);
                    }
                });
                fieldsBuilder.cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                fieldsBuilder.alwaysCallMultiChoiceCallback();
                fieldsBuilder.positiveText("Ok");
                fieldsBuilder.negativeText("Cancel");
                fieldsBuilder.show();

                return false;

            case R.id.sort_by:
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

                builder.title("Sort by");

                builder.items(R.array.sort_by);
                // The stored index preselects the current order; the sort_by array's order must
                // match the case numbers 0 to 5 in refreshList.
                int currentSort = Integer.parseInt(prefs.getString("sort", "0"));
                MaterialDialog.ListCallbackSingleChoice sortCallback = new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
                                HDMXPlayerVideoList.this).edit();
                        // The chosen index is stored as a string because refreshList reads "sort"
                        // with getString and parses it.
                        edit.putString("sort", String.valueOf(which));
                        edit.apply();

                        edit.commit();
                        sortVideoList(HDMXPlayerVideoList.this);
                        return true;

                    }
                };
                builder.itemsCallbackSingleChoice(currentSort, sortCallback);
                builder.show();
                return false;

            default:
                return false;
        }
    }


    public final void shareVideos(ArrayList<String> paths) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            sendIntent.setType("video/*");
            ArrayList<Uri> uris = new ArrayList();
            Iterator it = paths.iterator();
            while (it.hasNext()) {
                // FileProvider needs a provider declared with the authority "<package>.provider"
                // whose paths cover the file. A file outside those paths throws
                // IllegalArgumentException, which ends in the "9" toast.
                uris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File((String) it.next())));
            }
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(HDMXPlayerVideoList.this, getString(R.string.some_error) + "9");
        }
    }

    // Returns without change when the new name is blank after trimming or equals the row's
    // videoPath ignoring case; otherwise renameFile keeps the old extension.
    public static void renameVideo(HDMXPlayerVideoList activity, String name, int position) {
        try {
            String filePath = activity.displayItems.get(position).filePath;
            String videoName = activity.displayItems.get(position).videoPath;
            if (name.trim().length() == 0 || name.equalsIgnoreCase(videoName)) {
                return;
            }
            activity.renameFile(filePath, name);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(activity, "Some error occurs 5");
        }
    }

    public static void selectVideo(HDMXPlayerVideoList activity, int position) {
        try {
            // After a single-row hide the flag is cleared and the selection is replaced by just
            // that row; otherwise a non-empty selection is locked as it stands.
            if (activity.singleItemMode) {
                activity.singleItemMode = false;
                if (activity.selectedItems == null) {
                    return;
                }
                activity.selectedItems.clear();
                activity.selectedItems.add(activity.displayItems.get(position));
                activity.lockVideos(activity.selectedItems);
            } else if (activity.selectedItems != null && !activity.selectedItems.isEmpty()) {
                activity.lockVideos(activity.selectedItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Only the first persisted grant is compared with the saved SD-card URI, and the list must not
    // be empty; each caller checks its size first.
    public boolean hasRootPermission(List<UriPermission> persistedUris) {
        return persistedUris.get(0).getUri().toString().equals(this.settingsStore.getSdCardUri());
    }

    // OK goes to VideoListConfirmListener and Cancel to VideoListDismissListener; the dialog is
    // kept in lockDialog.
    public final void showLockConfirm() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.lock_conform);
            alertDialogBuilder.setMessage(R.string.lock_conform_desc);
            alertDialogBuilder.setPositiveButton(R.string.ok, new VideoListConfirmListener(this));
            alertDialogBuilder.setNegativeButton(R.string.cancel, new VideoListDismissListener(this));
            lockDialog = alertDialogBuilder.create();
            lockDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.showToast(HDMXPlayerVideoList.this, getString(R.string.some_error) + "7");
        }
    }

    public final void lockVideos(ArrayList<FileItem> items) {
        // Starts each batch with an empty pendingItems, so the delayed removal only sees this
        // batch.
        this.pendingItems.clear();
        if (items != null && !items.isEmpty()) {
            this.currentDir = String.valueOf(new File(items.get(0).filePath).getParentFile());
            // The first item's folder decides the storage for the whole batch, so a batch is
            // handled entirely as removable or entirely as local.
            if (getStorageId(this.currentDir).equalsIgnoreCase(this.rootStorageId)) {
                List<UriPermission> permissions = getContentResolver().getPersistedUriPermissions();
                if (permissions.size() <= 0) {
                    this.pendingLock = true;
                    // kept apart from the selection, which is cleared before the picker answers
                    this.pendingItems.addAll(items);
                    showSdCardHint();
                } else if (hasRootPermission(permissions)) {
                    lockVideosWithUri(items, permissions.get(0).getUri());
                }
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                File original = new File(items.get(i).filePath);
                File hiddenFile = null;
                if (original.exists()) {
                    String parent = original.getParent();
                    // locked videos are hidden by a leading dot in the file name
                    hiddenFile = new File(parent, "." + original.getName());
                    this.hiddenPath = hiddenFile.getPath();
                }
                // A file that is missing or cannot be renamed is skipped silently; only successful
                // renames are recorded and removed from the list.
                if (hiddenFile != null && original.renameTo(hiddenFile)) {
                    this.pendingItems.add(items.get(i));
                    // scanFile gets the old, now missing path after the rename.
                    this.mediaScanner.scanFile(items.get(i).filePath, this);
                    LockedItem locked = new LockedItem();
                    // The record keeps the media index id, the hidden path and the hidden name.
                    locked.videoId = items.get(i).videoId;
                    locked.path = this.hiddenPath;
                    locked.name = new File(this.hiddenPath).getName();
                    this.lockedItems.clear();
                    // The saved list is reloaded before appending, so records written earlier are
                    // kept, and the whole list is saved after each file.
                    this.lockedItems = this.settingsStore.getLockedItems();
                    this.lockedItems.add(locked);
                    this.settingsStore.saveLockedItems(this.lockedItems);
                    this.progressBar.setVisibility(View.VISIBLE);
                    // The entries locked so far are taken off the list 1 s later, and the progress
                    // bar shows in the meantime.
                    new Handler().postDelayed(new VideoListDeleteRunnable(this, this.pendingItems), 1000);

                    ToastUtil.showSnackbar(this, videoRecycler, "Videos is Locked, watch in at private folder");
                }

            }
        }
    }

    // Handles hiding on the removable volume: each file is found in the granted tree and renamed
    // there to its dot-prefixed name. The list is rebuilt after every file that succeeds.
    public final void lockVideosWithUri(ArrayList<FileItem> items, Uri treeUri) {
        for (int i = 0; i < items.size(); i++) {
            // The walk restarts from the tree root for each file, skipping the first three path
            // segments as in deleteViaTree.
            DocumentFile dir = DocumentFile.fromTreeUri(this, treeUri);
            File original = new File(items.get(i).filePath);
            String[] parts = original.getPath().split("\\/");
            for (int j = 3; j < parts.length; j++) {
                if (dir != null) {
                    dir = dir.findFile(parts[j]);
                }
            }
            if (dir != null) {
                this.pendingItems.addAll(items);
                String oldPath = items.get(i).filePath;
                String parentPath = original.getParent();
                this.hiddenPath = new File(parentPath, "." + original.getName()).getPath();
                // Only the last path segment is passed to DocumentFile.renameTo, for example
                // ".a.mp4" for ".../Movies/.a.mp4".
                String hiddenFileName = this.hiddenPath.substring(this.hiddenPath.lastIndexOf("/") + 1);
                if (dir.renameTo(hiddenFileName)) {
                    this.mediaScanner.scanFile(oldPath, this);
                    LockedItem locked = new LockedItem();
                    locked.videoId = items.get(i).videoId;
                    locked.path = this.hiddenPath;
                    locked.name = new File(this.hiddenPath).getName();
                    this.lockedItems.clear();
                    this.lockedItems = this.settingsStore.getLockedItems();
                    this.lockedItems.add(locked);
                    this.settingsStore.saveLockedItems(this.lockedItems);
                    // Rescan, reload and refreshList run after each renamed file, so a batch of n
                    // files rebuilds the list n times.
                    scanVideos();
                    loadVideos();
                    refreshList();
                    videoAdapter.notifyDataSetChanged();
                    ToastUtil.showSnackbar(this, selectedCountView, "Video is locked");
                }
            }
        }
    }

    public static void reloadVideoList(HDMXPlayerVideoList activity) {
        // Only refills scannedItems and filteredItems; displayItems is unchanged until loadVideos
        // runs.
        activity.scanVideos();
    }

    public static void sortVideoList(HDMXPlayerVideoList activity) {
        activity.refreshList();
    }

    public static void showMoreMenu(HDMXPlayerVideoList activity, View view) {
        // The wrapper applies the PopupMenu style, and choices go to onMenuItemClick. The menu
        // depends on the anchor: the toolbar's more icon gets the list menu, the action bar's more
        // icon gets the action menu, and any other view gets an empty menu.
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(activity, R.style.PopupMenu), view);
        popupMenu.setOnMenuItemClickListener(activity);

        MenuInflater inflater = popupMenu.getMenuInflater();
        if (view.getId() == R.id.img_toolbarList_more) {
            inflater.inflate(R.menu.hdmxplayermenu_list, popupMenu.getMenu());
        } else if (view.getId() == R.id.img_tbVideoList_actionMore) {
            inflater.inflate(R.menu.hdmxplayermenu_action, popupMenu.getMenu());
        }

        popupMenu.show();
    }

    public static void showLockConfirm(HDMXPlayerVideoList activity, int selectedPosition) {
        // selectedPosition is not used; which rows are locked is decided later by selectVideo
        // through singleItemMode and selectedItems.
        activity.showLockConfirm();
    }


    // The file is found in the tree the same way as in deleteViaTree. Because of the && order,
    // buildRenamedFile, which also sets pendingFile, runs only when the file was found, so
    // pendingFile is current before it is scanned.
    public final void renameWithUri(Uri uri, String oldPath, String newName) {
        DocumentFile dir = DocumentFile.fromTreeUri(this, uri);
        String[] parts = new File(oldPath).getPath().split("\\/");
        for (int j = 3; j < parts.length; j++) {
            if (dir != null) {
                dir = dir.findFile(parts[j]);
            }
        }
        // If the file is missing from the tree or the rename fails, nothing is shown and the list
        // is not refreshed.
        if (dir != null && dir.renameTo(buildRenamedFile(oldPath, newName).getName())) {
            this.mediaScanner.scanFile(this.pendingFile.getAbsolutePath(), this);
            this.progressBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new VideoListRenameRunnable(this), 1000);
        }
    }


    public static void openDocumentTree(HDMXPlayerVideoList activity) {
        Intent treeIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // Request code 99 is the only one onActivityResult handles.
        activity.startActivityForResult(treeIntent, 99);
    }

    // Shown before the tree picker whenever a removable-volume file needs a grant; the pending
    // flag set by the caller survives until the picker result or Cancel.
    public final void showSdCardHint() {
        View dialogView = getLayoutInflater().inflate(R.layout.hdmxplayerhint_sdcard_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        TextView txtYes = dialogView.findViewById(R.id.tv_sdcard_hint_yes);
        TextView txtCancel = dialogView.findViewById(R.id.tv_sdcard_hint_cancel);
        alertDialogBuilder.setView(dialogView);
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocumentTree(HDMXPlayerVideoList.this);
                hintDialog.dismiss();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
                // Clearing every flag keeps a later picker result from running an operation that
                // was dropped here.
                pendingDelete = pendingLock = pendingRename = false;
                Toast.makeText(HDMXPlayerVideoList.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
        hintDialog = alertDialogBuilder.create();
        hintDialog.show();
    }

    // videoDetail holds the selected count and the formatted total size.
    public final void showMultiProperties(String[] videoDetail) {
        this.singleLayout.setVisibility(View.GONE);
        this.multiLayout.setVisibility(View.VISIBLE);
        this.multiTitleView.setText(R.string.prop_multi_dialog);
        this.multiNameView.setText(videoDetail[0]);
        this.multiSizeView.setText(videoDetail[1]);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // propsView is reused by every properties dialog, and a view that still has a parent
        // cannot be added to a new dialog, so it is detached first.
        if (this.propsView.getParent() != null) {
            ((ViewGroup) this.propsView.getParent()).removeView(this.propsView);
        }
        alertDialogBuilder.setView(this.propsView);
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                multiPropsDialog.dismiss();
            }
        });
        this.multiPropsDialog = alertDialogBuilder.create();
        this.multiPropsDialog.show();
    }

    // details must be ordered name, location, date, size, as getVideoInfo and the single-selection
    // branch of onMenuItemClick build it; any exception ends in the "11" toast.
    public final void showProperties(String[] details) {
        try {
            showSingleProperties(details);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            if (this.propsView.getParent() != null) {
                ((ViewGroup) this.propsView.getParent()).removeView(this.propsView);
            }
            alertDialogBuilder.setView(this.propsView);
            alertDialogBuilder.setPositiveButton(Html.fromHtml("<font color='#000000'>ok</font>"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    propsDialog.dismiss();
                }
            });
            this.propsDialog = alertDialogBuilder.create();
            this.propsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(HDMXPlayerVideoList.this, getString(R.string.some_error) + "11");
        }
    }

    // The title line and the name row both show the file name.
    public final void showSingleProperties(String[] videoInfo) {
        this.singleLayout.setVisibility(View.VISIBLE);
        this.multiLayout.setVisibility(View.GONE);
        this.fileTypeView.setText(R.string.file_type_prop);
        this.propTitleView.setText(videoInfo[0]);
        this.nameView.setText(videoInfo[0]);
        this.locationView.setText(videoInfo[1]);
        this.dateView.setText(videoInfo[2]);
        this.sizeView.setText(videoInfo[3]);
    }

    // Rebuilds the adapter like refreshList but without sorting, after showing the action bar in
    // place of the toolbar.
    public final void enterActionMode() {
        try {
            this.actionMode = true;
            this.toolbarLayout.setVisibility(View.GONE);
            this.actionModeBar.setVisibility(View.VISIBLE);
            if (this.viewType == 1) {
                setItemsHidden();
                this.videoAdapter = new VideoAdapter(this.displayItems, this, false, this.adData);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = videoAdapter.items.get(position).rowType;
                        if (type == 2 || type == 3) {
                            return 3;
                        }
                        return 1;
                    }
                });
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                this.videoRecycler.setLayoutManager(gridLayoutManager);
            } else if (this.viewType == 0) {
                this.videoAdapter = new VideoAdapter(this.displayItems, this, true, this.adData);
                listLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                this.videoRecycler.setLayoutManager(listLayoutManager);
            }
            this.videoRecycler.setItemViewCacheSize(this.displayItems.size());
            this.videoRecycler.setAdapter(this.videoAdapter);
            this.videoAdapter.listener = this;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(HDMXPlayerVideoList.this, "Some Error occurs 2");
        }
    }


    public static void exitActionModeHelper(HDMXPlayerVideoList activity) {
        // Static entry point for listener classes and the delete dialog to leave action mode.
        activity.exitActionMode();
    }

    public final void exitActionMode() {
        // Clears the selection, resets the shared select-all flag and count, restores the normal
        // toolbar, and redraws every row.
        this.selectedItems.clear();
        allSelected = false;
        this.selectedCount = 0;
        this.actionMode = false;
        this.toolbarLayout.setVisibility(View.VISIBLE);
        this.actionModeBar.setVisibility(View.GONE);
        this.videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // A tap on the row body leaves action mode and opens the player with the whole list; a tap
        // on the row's more icon opens the options sheet.
        if (itemView.getId() == R.id.cv_row_videoList) {
            exitActionMode();
            boolean serviceRunning = false;
            // If the floating player service is among the running services, it is stopped before
            // the full player starts.
            Iterator it = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
            while (it.hasNext()) {
                if (HDMXPlayerFloatingService.class.getName().equals(((ActivityManager.RunningServiceInfo) it.next()).service.getClassName())) {
                    serviceRunning = true;
                    break;
                }
            }
            if (serviceRunning) {
                stopService(new Intent(this, HDMXPlayerFloatingService.class));
            }
            Intent intent = new Intent(this, HDMXPlayerPlayer.class);
            // The player reads the list as parcelable data.VideoItem entries built from the rows.
            intent.putParcelableArrayListExtra("video_list", FileItem.toPlayList(this.displayItems));
            // The player gets the tapped index, which lines up with the list built from
            // displayItems.
            intent.putExtra("video_position", position);
            intent.putExtra("FROM", "videoList");
            startActivity(intent);
        } else if (itemView.getId() == R.id.img_row_more_videoList) {
            Bundle bundle = new Bundle();
            VideoOptionsSheet videoOptionsSheet = new VideoOptionsSheet();
            bundle.putString("FROM", "video_list");
            bundle.putString("name", this.displayItems.get(position).videoPath);
            // The sheet receives the row's name and position; onItemAction, the OptionListener
            // method, acts on that same position.
            bundle.putInt("click_position", position);
            videoOptionsSheet.setArguments(bundle);
            videoOptionsSheet.show(getSupportFragmentManager(), "bottom_view_video_list");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdmxplayeractivity_video_list);
        // Views are looked up before the lists are created, and all lists exist before any scan,
        // load or listener can touch them.
        this.firstLoad = true;
        this.toolbar = findViewById(R.id.toolbar_videoList);
        setSupportActionBar(this.toolbar);
        this.backgroundLayout = findViewById(R.id.rl_bg);
        this.videoRecycler = findViewById(R.id.rv_videoList);
        this.toolbarImage = findViewById(R.id.img_toolbar);
        this.adImage = findViewById(R.id.img_ad);
        this.toolbarTitle = findViewById(R.id.tv_toolbar);
        this.moreButton = findViewById(R.id.img_toolbarList_more);
        this.toolbarLayout = findViewById(R.id.rl_toolBarVideoList);
        this.actionModeBar = findViewById(R.id.rl_toolBarVideoList_actionMode);
        this.closeButton = findViewById(R.id.img_toolBarVideoList_actionClose);
        this.deleteButton = findViewById(R.id.img_tbVideoList_actionDelete);
        this.actionMoreButton = findViewById(R.id.img_tbVideoList_actionMore);
        this.backButton = findViewById(R.id.img_tbList_back);
        this.selectedCountView = findViewById(R.id.tv_tbSelected);
        this.hideButton = findViewById(R.id.img_tbVideoList_hideMultiple);
        this.progressBar = findViewById(R.id.pb_videoList);
        // Inflated with no parent; the properties dialogs attach it as needed.
        this.propsView = getLayoutInflater().inflate(R.layout.hdmxplayerdialog_properties, null);
        this.multiLayout = this.propsView.findViewById(R.id.ll_proDiaMul_layout);
        this.singleLayout = this.propsView.findViewById(R.id.ll_propDialog_video);
        this.nameView = this.propsView.findViewById(R.id.tv_propDialog_valueName);
        this.locationView = this.propsView.findViewById(R.id.tv_propDialog_valueLocation);
        this.dateView = this.propsView.findViewById(R.id.tv_propDialog_valueDate);
        this.sizeView = this.propsView.findViewById(R.id.tv_propDialog_valueSize);
        this.propTitleView = this.propsView.findViewById(R.id.tv_propDialog_title);
        this.fileTypeView = this.propsView.findViewById(R.id.tv_propDialog_file_type);
        this.multiTitleView = this.propsView.findViewById(R.id.tv_propDialogMultiple_title);
        this.multiNameView = this.propsView.findViewById(R.id.tv_propDialMultiValueContain);
        this.multiSizeView = this.propsView.findViewById(R.id.tv_propDialMultiValueSize);
        this.settingsStore = new PrefsHelper(this);
        this.knownNames = new ArrayList();
        this.displayItems = new ArrayList();
        this.filteredItems = new ArrayList();
        this.scannedItems = new ArrayList();
        this.selectedItems = new ArrayList();
        this.mediaScanner = new ToastUtil();
        this.lockedItems = new ArrayList();
        this.uriChecker = new SdCardUriChecker();
        this.sharePaths = new ArrayList();
        this.pendingItems = new ArrayList();
        // The saved view mode picks both the layout refreshList builds and the toolbar icon, grid
        // icon for 1 and list icon otherwise.
        this.viewType = this.settingsStore.getViewMode();
        this.toolbarImage.setImageResource(this.viewType == 1 ? R.drawable.ic_grid_view : R.drawable.ic_list_view);
        this.allItems = new ArrayList();
        if (ToastUtil.isSdCardAvailable(this)) {
            // Segment 2 of the second storage root, the removable volume, e.g. "1234-5678". It
            // stays null when storage is not ready, and then every equalsIgnoreCase check against
            // it is false.
            this.rootStorageId = HDMXPlayerMainActivity.getStorageRoots(this)[1].split(Pattern.quote("/"))[2];
        }
        this.moreButton.setOnClickListener(new VideoListViewClickListener(this));
        // Only a start with FROM "main_page" scans the folder; otherwise filteredItems stays empty
        // and the list shows no rows.
        if (getIntent().getExtras() != null) {
            String startFrom = getIntent().getStringExtra("FROM");
            if (startFrom.equalsIgnoreCase("main_page")) {
                this.folderName = getIntent().getStringExtra("mName");
                this.adData = (ArrayList) getIntent().getParcelableArrayListExtra("ad_data");
                this.toolbarTitle.setText(this.folderName);
                scanVideos();
            }
        }
        // loadVideos must come after scanVideos and before refreshList, which sorts and binds the
        // rows it builds.
        loadVideos();
        refreshList();
        this.toolbarImage.setOnClickListener(new VideoListLayoutToggleListener(this));
        this.backButton.setOnClickListener(new VideoListBackListener(this));
        this.actionMoreButton.setOnClickListener(new VideoListOptionsClickListener(this));
        this.deleteButton.setOnClickListener(new VideoListDeleteClickListener(this));
        this.closeButton.setOnClickListener(new VideoListActionClickListener(this));
        this.hideButton.setOnClickListener(new VideoListHideClickListener(this));
    }

    // Both lists are emptied first, so each scan starts from scratch; an empty folderName or an
    // empty scan leaves filteredItems empty.
    public final void scanVideos() {
        this.scannedItems.clear();
        this.filteredItems.clear();
        new VideoScanner().scan(this, this.scannedItems);
        if (this.scannedItems != null && !this.scannedItems.isEmpty() && !this.folderName.isEmpty()) {
            for (int i = 0; i < this.scannedItems.size(); i++) {
                if (this.folderName.equalsIgnoreCase(this.scannedItems.get(i).folderName)) {
                    this.filteredItems.add(this.scannedItems.get(i));
                }
            }
            // drop entries whose file no longer exists
            for (int i = 0; i < this.filteredItems.size(); i++) {
                // After a removal the next item has shifted into index i, so i is stepped back to
                // check it too; with rows a, b, c where a is missing, b is checked next at index
                // 0.
                if (!new File(this.filteredItems.get(i).path).exists()) {
                    this.filteredItems.remove(i);
                    i--;
                }
            }
        }
    }

    // Rebuilds displayItems from filteredItems, turning each VideoItem into a FileItem row of type
    // 1.
    public final void loadVideos() {
        this.displayItems.clear();
        // A new FileScanner is made on every load, and its cached items are read again for each
        // name.
        this.videoCache = new FileScanner(this);
        for (int i = 0; i < this.videoCache.getCachedItems().size(); i++) {
            this.knownNames.add(this.videoCache.getCachedItems().get(i).videoPath);
        }
        this.knownNames.clear();
        if (this.knownNames.isEmpty()) {
            for (int i = 0; i < this.filteredItems.size(); i++) {
                FileItem fileItem = new FileItem();
                fileItem.videoPath = this.filteredItems.get(i).path;
                // The id is converted through SortComparators.number before it is stored as
                // videoId.
                fileItem.videoId = SortComparators.number(this.filteredItems.get(i).id);
                fileItem.sizeText = this.filteredItems.get(i).size;
                fileItem.filePath = this.filteredItems.get(i).path;
                fileItem.folder = this.filteredItems.get(i).folderName;
                fileItem.dateModified = this.filteredItems.get(i).dateModified;
                fileItem.resolution = this.filteredItems.get(i).resolution;
                String resolution = this.filteredItems.get(i).resolution;
                if (resolution != null) {
                    // Both the "×" sign and a plain "x" separate width and height, so "1920×1080"
                    // and "1920x1080" both give 1920 by 1080. Any other non-null text falls back
                    // to 1080 by 720, null gives 0 by 0, and a non-numeric part throws
                    // NumberFormatException.
                    if (resolution.contains("×")) {
                        String[] split = resolution.split("×");
                        fileItem.width = Integer.parseInt(split[0]);
                        fileItem.height = Integer.parseInt(split[1]);
                    } else if (resolution.contains("x")) {
                        String[] split = resolution.split("x");
                        fileItem.width = Integer.parseInt(split[0]);
                        fileItem.height = Integer.parseInt(split[1]);
                    } else {
                        fileItem.width = 1080;
                        fileItem.height = 720;
                    }
                    fileItem.duration = this.filteredItems.get(i).duration;
                    fileItem.rowType = 1;
                } else {
                    fileItem.width = 0;
                    fileItem.height = 0;

                    fileItem.duration = this.filteredItems.get(i).duration;
                    fileItem.rowType = 1;
                }
                this.displayItems.add(fileItem);
            }
        } else {
            for (int i = 0; i < this.filteredItems.size(); i++) {
                if (this.knownNames.contains(this.filteredItems.get(i).path)) {
                    // entries without a cached counterpart are skipped
                    Iterator it = this.videoCache.getCachedItems().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        FileItem cachedItem = (FileItem) it.next();
                        // Only the first cached entry with the same path is used; it supplies
                        // type, size and sort order, and the size text comes from the scan.
                        if (cachedItem.videoPath != null && cachedItem.videoPath.equals(this.filteredItems.get(i).path)) {
                            FileItem addFile = new FileItem();
                            addFile.type = cachedItem.type;
                            addFile.videoPath = cachedItem.videoPath;
                            addFile.filePath = cachedItem.videoPath;
                            addFile.size = cachedItem.size;
                            addFile.sortOrder = cachedItem.sortOrder;
                            addFile.sizeText = this.filteredItems.get(i).size;
                            addFile.rowType = 1;
                            this.displayItems.add(addFile);
                            break;
                        }
                    }
                } else {
                    // A path with no cached counterpart gets a plain row with size, sort order and
                    // type set to 0.
                    FileItem newItem = new FileItem();
                    newItem.videoPath = this.filteredItems.get(i).path;
                    newItem.size = 0;
                    newItem.sortOrder = 0;
                    newItem.filePath = this.filteredItems.get(i).path;
                    newItem.sizeText = this.filteredItems.get(i).size;
                    newItem.type = 0;
                    newItem.rowType = 1;
                    this.displayItems.add(newItem);
                }
            }
        }
        this.allItems.addAll(this.displayItems);
    }

    @Override
    public void onItemAction(String action, int position) {
        try {
            if (action.equalsIgnoreCase("hide")) {
                // Remembers that the hide came from a single row, so selectVideo locks that row
                // instead of the selection.
                this.singleItemMode = true;
                this.optionPosition = position;
                showLockConfirm();
            } else if (action.equalsIgnoreCase("properties")) {
                showProperties(getVideoInfo(position));
            } else if (action.equalsIgnoreCase("rename_video_list")) {
                String videoNameWithExtension = new File(this.displayItems.get(position).videoPath).getName();
                String titleText = videoNameWithExtension;
                // Only the last extension is removed, so "clip.final.mp4" shows "clip.final"; a
                // name such as ".mp4", whose only dot is at index 0, is shown whole.
                if (videoNameWithExtension != null && videoNameWithExtension.lastIndexOf(".") > 0) {
                    titleText = videoNameWithExtension.substring(0, videoNameWithExtension.lastIndexOf("."));
                }
                showRenameDialog(position, titleText);
            } else if (action.equalsIgnoreCase("share_video")) {
                ArrayList<String> sharePath = new ArrayList();
                sharePath.add(this.displayItems.get(position).filePath);
                shareVideos(sharePath);
            } else if (action.equalsIgnoreCase("del_video")) {
                confirmDeleteVideo(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(HDMXPlayerVideoList.this, getString(R.string.some_error) + "3");
        }
    }

    public final String getModifiedDate(String path) {
        // Uses the default locale's date style; a missing file has lastModified 0, so it shows the
        // epoch date.
        return DateFormat.getDateInstance().format(new Date(new File(path).lastModified()));
    }

    public String getStorageId(String path) {
        try {
            // Takes segment 2 of the canonical parent path: "/storage/1234-5678/Movies/a.mp4"
            // gives "1234-5678", and "/storage/emulated/0/Movies/a.mp4" gives "emulated". On
            // IOException the previous value is returned.
            this.storageName = new File(path).getCanonicalFile().getParent().split(Pattern.quote("/"))[2];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this.storageName;
    }

    public final String getFileSize(String path) {
        // File.length is 0 for a missing file, so such a file shows a zero size.
        return Formatter.formatFileSize(this, new File(path).length());
    }

    public final void renameFile(String oldPath, String newName) {
        // A removable-volume file is renamed through the saved tree URI when the first grant
        // matches it; otherwise the rename is deferred until the picker returns.
        if (getStorageId(oldPath).equalsIgnoreCase(this.rootStorageId)) {
            this.oldPath = oldPath;
            this.newName = newName;
            boolean hasPermission = false;
            List<UriPermission> persistedPermissions = getContentResolver().getPersistedUriPermissions();
            if (persistedPermissions.size() > 0 && hasRootPermission(persistedPermissions)) {
                hasPermission = true;
            }
            if (hasPermission) {
                renameWithUri(Uri.parse(this.settingsStore.getSdCardUri()), oldPath, newName);
                return;
            }
            this.pendingRename = true;
            showSdCardHint();
            return;
        }
        String[] renamePathData = oldPath.split("\\.");
        // The extension is the text after the last dot of the whole path, so "/x/clip.mp4" renamed
        // to "holiday" gives "/x/holiday.mp4".
        String renamedName = newName + "." + renamePathData[renamePathData.length - 1];
        File original = new File(oldPath);
        if (original.exists()) {
            this.pendingFile = new File(original.getParent(), renamedName);
        }
        // On success the new path is scanned and the delayed VideoListRenameRunnable runs after 1
        // s with the progress bar showing; on failure only the error snackbar appears.
        if (original.renameTo(this.pendingFile)) {
            this.mediaScanner.scanFile(this.pendingFile.getAbsolutePath(), this);
            this.progressBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new VideoListRenameRunnable(this), 1000);
            return;
        }
        ToastUtil.showSnackbar(HDMXPlayerVideoList.this, this.videoRecycler, "Some error occurs 6 ");
    }

    // Keeps the extension as renameFile does and stores the result in pendingFile, which
    // renameWithUri then scans.
    public final File buildRenamedFile(String originalPath, String newName) {
        String[] renamePathData = originalPath.split("\\.");
        this.pendingFile = new File(new File(originalPath).getParent(), newName + "." + renamePathData[renamePathData.length - 1]);
        return this.pendingFile;
    }


    public final String[] getVideoInfo(int position) {
        // Same order as the single-selection properties: name, absolute location, modified date,
        // formatted size.
        String[] result = new String[4];
        String videoName = new File(displayItems.get(position).videoPath).getName();
        String videoPath = new File(displayItems.get(position).filePath).getAbsolutePath();
        String videoModifyDate = getModifiedDate(displayItems.get(position).filePath);
        String videoSize = getFileSize(displayItems.get(position).filePath);
        result[0] = videoName;
        result[1] = videoPath;
        result[2] = videoModifyDate;
        result[3] = videoSize;
        return result;
    }

    public final void showRenameDialog(final int position, String name) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The field starts with the name without its extension; Rename passes whatever text it
            // holds to renameVideo with the row's position.
            final EditText editText = new EditText(this);
            editText.setText(name);
            builder.setView(editText);
            builder.setTitle("Rename to");
            builder.setPositiveButton(R.string.rename, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    renameVideo(HDMXPlayerVideoList.this, editText.getText().toString(), position);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(HDMXPlayerVideoList.this, "Cancel", Toast.LENGTH_SHORT).show();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(HDMXPlayerVideoList.this, getString(R.string.some_error) + "4");
        }
    }

    public final void confirmDeleteVideo(final int position) {
        AlertDialog.Builder deleteAlert = new AlertDialog.Builder(HDMXPlayerVideoList.this);
        Spanned title = Html.fromHtml("<font color='#000000'>Delete Video From Device Storage ?</font>");
        deleteAlert.setTitle(title);
        deleteAlert.setMessage(R.string.delete_message);
        deleteAlert.setPositiveButton(Html.fromHtml("<font color='#000000'>Delete</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row's videoPath is the file deleted here.
                String videoPath = displayItems.get(position).videoPath;
                try {
                    File file = new File(videoPath);
                    // A missing path or a directory is left alone with no message.
                    if (file.exists() && !file.isDirectory()) {
                        if (file.delete()) {
                            mediaScanner.scanFile(videoPath, HDMXPlayerVideoList.this);
                            VideoAdapter adapter = videoAdapter;
                            try {
                                // The row is removed from the adapter's list and the screen
                                // redrawn before the activity restarts.
                                adapter.items.remove(position);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(adapter.context, "Some error occur");
                            }
                            // The activity is restarted without animation, so onCreate rescans the
                            // folder without the deleted file.
                            Intent intent = getIntent();
                            overridePendingTransition(0, 0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            finish();
                            overridePendingTransition(0, 0);
                            startActivity(intent);
                        } else {
                            // A failed direct delete, as for a removable-volume file, falls back
                            // to deleting through the document tree, asking for access first when
                            // none is held.
                            deleteFileOrRequestAccess(videoPath);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        deleteAlert.setNegativeButton(Html.fromHtml("<font color='#000000'>Cancel</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitActionModeHelper(HDMXPlayerVideoList.this);
            }
        });
        deleteAlert.create().show();
    }


    public final void deleteFileOrRequestAccess(String... filePaths) {
        this.deletePaths = filePaths;
        // With no persisted permission, the deletes are remembered and the user is asked to pick the
        // storage tree; onActivityResult finishes it.
        List<UriPermission> persistedPermissions = getContentResolver().getPersistedUriPermissions();
        if (persistedPermissions.size() <= 0) {
            this.pendingDelete = true;
            showSdCardHint();
        } else if (hasRootPermission(persistedPermissions)) {
            deleteViaTree(this, persistedPermissions.get(0).getUri(), this.deletePaths);
        }
    }

    public static void showDeleteSelectedDialog(HDMXPlayerVideoList activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        TextView titleView = new TextView(activity);
        titleView.setText(R.string.delete_dialog);
        // setPadding takes pixels, so the spacing is 20 px at the sides and 30 px above and below
        // whatever the screen density.
        titleView.setPadding(20, 30, 20, 30);
        titleView.setTextSize(20.0f);
        // black like the Delete and Cancel buttons below
        titleView.setTextColor(Color.BLACK);
        alertDialogBuilder.setCustomTitle(titleView);
        alertDialogBuilder.setMessage(R.string.delete_message);
        // Delete goes to VideoListDeleteConfirmListener and Cancel to
        // VideoListDialogCancelListener.
        alertDialogBuilder.setPositiveButton(Html.fromHtml("<font color='#000000'>Delete</font>"), new VideoListDeleteConfirmListener(activity));
        alertDialogBuilder.setNegativeButton(Html.fromHtml("<font color='#000000'>Cancel</font>"), new VideoListDialogCancelListener(activity));
        alertDialogBuilder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for request code 99 that carries data is handled; a cancelled
        // picker leaves every pending flag as it was.
        if (resultCode == RESULT_OK && requestCode == 99 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                if (this.uriChecker.isSdCardUri(uri)) {
                    this.settingsStore.saveSdCardUri(uri.toString());
                    // Persisting read and write access makes the grant appear in
                    // getPersistedUriPermissions, so later operations on the volume skip the
                    // picker.
                    getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (this.pendingDelete) {
                        this.pendingDelete = false;
                        deleteViaTree(this, uri, this.deletePaths);
                    } else if (this.pendingLock) {
                        this.pendingLock = false;
                        // A copy is passed because lockVideosWithUri adds to pendingItems while
                        // looping over its argument; looping over pendingItems itself would make
                        // the list grow under the loop.
                        lockVideosWithUri(new ArrayList<>(this.pendingItems), uri);
                    } else if (this.pendingRename) {
                        this.pendingRename = false;
                        renameWithUri(Uri.parse(this.settingsStore.getSdCardUri()), this.oldPath, this.newName);
                    }
                    return;
                }
                // A tree outside the SD card is refused and the picker opens again, asking for the
                // SD card.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, 99);
                ToastUtil.showSnackbar(HDMXPlayerVideoList.this, this.videoRecycler, "please select SDCARD");
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences colorPrefs = PreferenceManager
                .getDefaultSharedPreferences(
                        this);
        // The stored theme colour fills the background and toolbar.
        int currentColor = colorPrefs.getInt("color", -1499549);
        this.backgroundLayout.setBackgroundColor(currentColor);
        this.toolbar.setBackgroundColor(currentColor);
        // system bars use the theme color darkened by 10%
        int darkerColor = Color.argb(Color.alpha(currentColor),
                Math.min(Math.round(Color.red(currentColor) * 0.9f), 255),
                Math.min(Math.round(Color.green(currentColor) * 0.9f), 255),
                Math.min(Math.round(Color.blue(currentColor) * 0.9f), 255));
        getWindow().setStatusBarColor(darkerColor);
        // The navigation bar takes the darker colour only when the "checked" preference is set.
        if (colorPrefs.getBoolean("checked", false)) {
            getWindow().setNavigationBarColor(darkerColor);
        }
        if (this.firstLoad) {
            this.firstLoad = false;
        }
        LinearLayoutManager layoutManager;
        if (this.displayItems != null) {
            // The view mode is read again from settingsStore rather than from viewType.
            int layoutMode = this.settingsStore.getViewMode();
            // The adapter is rebuilt on every resume, so rows changed while the screen was away
            // are redrawn.
            this.videoAdapter = new VideoAdapter(this.displayItems, this, false, this.adData);
            // Portrait uses a list or a two-column grid. Landscape uses four columns in grid
            // mode and two columns in list mode.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (layoutMode == 1) {
                    layoutManager = new GridLayoutManager(this, 2);
                } else {
                    layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                }
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (layoutMode == 1) {
                    layoutManager = new GridLayoutManager(this, 4);
                } else {
                    layoutManager = new GridLayoutManager(this, 2);
                }
            } else if (layoutMode == 1) {
                layoutManager = new GridLayoutManager(this, 2);
            } else {
                layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            }
            this.videoRecycler.setLayoutManager(layoutManager);
            // The new adapter is the one shown, so later notifications reach the screen.
            this.videoRecycler.setAdapter(this.videoAdapter);
            this.videoAdapter.listener = this;
            this.videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
