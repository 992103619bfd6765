/*
 * Shows the device's scanned videos grouped into folders as a grid or list, and lets the user
 * open, search, sort, rename, delete and hide them. Setup runs from onCreateView when read
 * permission is held, or from onRequestPermissionsResult once it is granted. bindViews, initFields
 * and loadVideos must run in that order, and loadVideos fills index-aligned folder lists that
 * sortAndBindList sorts and gives to a MainListAdapter. Paths on the storageRootName volume are
 * changed through a persisted document-tree URI. When none is held, a flag records the pending
 * step and onActivityResult finishes it after the picker returns; other paths use File calls
 * followed by a rescan through refreshList.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.classes.HDMXPlayerFloatingService;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.fragment.HDMXPlayerSettings;

import app.player.ui.MainListAdapter;
import app.player.ui.VideoListAdapter;

import callbacks.ItemClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import database.LockDatabase;
import database.LockedItem;

import androidx.fragment.app.FragmentActivity;

import helpers.PrefsHelper;
import helpers.VideoScanner;

import com.bumptech.glide.Glide;

import app.ui.listeners.MainActivityChoiceListener;
import app.ui.listeners.MainActivityColorPickerListener;
import app.ui.listeners.MainActivityDialogOkListener;
import app.ui.listeners.MainActivityDismissListener;
import app.ui.listeners.MainActivityDismissRefreshListener;
import app.ui.listeners.MainActivityItemClickListener;
import app.ui.listeners.MainActivityLayoutToggleListener;
import app.ui.listeners.MainActivityRefreshCallback;
import app.ui.listeners.MainActivityRefreshListener;
import app.ui.listeners.MainActivitySearchWatcher;
import app.ui.listeners.MainActivityViewClickListener;

import logging.ErrorLogger;

import androidx.documentfile.provider.DocumentFile;

import models.FolderItem;
import models.VideoItem;

import sheets.ItemOptionsFragment;

import sorting.FolderSorter;

import utils.SdCardUriChecker;
import utils.ToastUtil;

import androidx.recyclerview.widget.DividerItemDecoration;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Receives its own callbacks: adapters report clicks through ItemClickListener, the options sheet
 * through Listener, both popup menu types through onMenuItemClick and the theme dialog's
 * navigation checkbox through onCheckedChanged. Every handler therefore works on this instance's
 * shared fields.
 */
@SuppressLint("WrongConstant")
public class HDMXPlayerMainActivity extends Fragment implements ItemClickListener, ItemOptionsFragment.Listener, PopupMenu.OnMenuItemClickListener, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Must differ from permissionRequestCode (100), because onActivityResult also checks for 100.
     */
    private static final int SDCARD_REQUEST_CODE_MAIN = 99;

    /**
     * Set only when sortAndBindList builds the list layout; the grid layouts and the ones onResume
     * builds are not stored here.
     */
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Last FolderItem built by loadVideos; each folder gets a fresh instance before it is appended
     * to folderList.
     */
    public FolderItem currentFolder;
    /**
     * One entry per folder with name, path, count, size and date. sortAndBindList sorts it and the
     * adapter reads it, so a position in the shown list indexes this list.
     */
    public ArrayList<FolderItem> folderList;
    /**
     * Video count per folder as text, appended by countFolderItems in the same order as
     * folderNames; a name with no matching video gives an empty string.
     */
    public ArrayList<String> itemCount;
    /**
     * Total bytes per folder, appended alongside itemCount so both share folderNames' indexes.
     */
    public ArrayList<Long> folderSize;
    /**
     * Videos of the folder chosen through openFolder, with files no longer on disk removed.
     */
    public ArrayList<VideoItem> folderVideos;
    /**
     * Videos whose volume equals storageRootName and so must go through the document tree.
     * onActivityResult moves this list once the picker grants access, so callers fill it before
     * asking.
     */
    public ArrayList<VideoItem> privateVideos;
    /**
     * Videos whose folder name is among the selected names, rebuilt by each groupVideoList call.
     */
    public ArrayList<VideoItem> matchedVideos;
    /**
     * Matched videos on any other volume, hidden by a plain File rename in lockVideos.
     */
    public ArrayList<VideoItem> otherVideos;
    /**
     * Replaced by the saved list from settings before each new item is added, then saved back
     * whole.
     */
    public ArrayList<LockedItem> lockedItems;
    /**
     * Selected folder paths. groupVideoList rewrites them in place into folder names, and
     * resetSelection empties the list.
     */
    public ArrayList<String> selectedPaths;
    /**
     * New name of a rename that waits for the folder picker; onActivityResult passes it on
     * together with renameFilePath.
     */
    public String newName;
    /**
     * Path of a delete that may wait for the picker; onActivityResult passes it to
     * deleteDocumentFile.
     */
    public String deletePath;
    /**
     * Parent directory of the last video openFolder matched. It keeps its earlier value when
     * nothing matches, and lockVideosSelectedFolder picks the route from its volume.
     */
    public String folderPath;
    public String renameFilePath;
    public AlertDialog notificationDialog;
    public ProgressBar progressBar;
    public RecyclerView folderRecycler;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Target of the last rename, built by renameFile or buildRenamedFile, and rescanned once the
     * rename succeeds.
     */
    public File renamedFile;
    /**
     * True while the last played video is found in the scan; the search back button uses it to
     * show the now-playing bar again.
     */
    public boolean hasCurrentVideo;
    public RelativeLayout containerLayout;
    public int selectedCount;
    public RelativeLayout mPlayerLayout;
    /**
     * False until the first onResume after setup. After that, onResume rescans and the search back
     * button refreshes the now-playing bar.
     */
    public boolean resume;
    public RelativeLayout actionModeToolbar;
    /**
     * One of three flags naming the operation that waits for the picker. onActivityResult tests
     * move, then delete, then rename, and clears only the one it resumes; the hint dialog's cancel
     * clears all three.
     */
    public boolean awaitingRenamePermission;
    public RelativeLayout searchToolbar;
    public RelativeLayout mainToolbar;
    /**
     * Set while setup runs; onCreateView and onResume show how it gates the now-playing refresh.
     */
    public boolean loading;
    public RecyclerView searchRecycler;
    /**
     * True while the search toolbar is up; onResume then skips its rescan and its now-playing
     * refresh.
     */
    public boolean searchMode;
    /**
     * Third path segment of the removable volume, compared with getVolumeName's result. It stays
     * null without an SD card, and equalsIgnoreCase(null) is false, so every path then takes the
     * File route.
     */
    public String storageRootName;
    public MainListAdapter adapter;
    public VideoListAdapter rowAdapter;
    public ArrayList<VideoItem> allVideos;
    public PrefsHelper settings;
    public AlertDialog lockDialog;
    public Toolbar toolbar;
    public LockDatabase database;
    public TextView noVideoTextMain;
    public DividerItemDecoration verticalDecoration;
    public TextView selectionInfoText;
    public EditText searchTextField;
    public TextView durationText;
    public SdCardUriChecker sdCardUriChecker;
    public TextView titleText;
    /**
     * Holds getVolumeName's last result, so an IOException there returns the previous volume
     * instead of failing.
     */
    public String volumeName;
    public ToastUtil messageHelper;
    public ArrayList<VideoItem> searchList;
    public ArrayList<String> folderNames;
    /**
     * Dot-prefixed path of the file being hidden. hideFile or lockSingleFile writes it before the
     * rename, and it is read when the LockedItem is built.
     */
    public String lockedPath;
    public ArrayList<String> folderPaths;
    public AlertDialog sdCardDialog;
    public ImageView menuButton;
    public ImageView unlockSelection;
    public ImageView adImage;
    public ImageView thumbnail;
    public View rootView;
    public ImageView searchButton;
    public ImageView cancelSelection;
    public CardView cardView;
    public ImageView deleteSelection;
    /**
     * Default shared preferences. onMenuItemClick reassigns it, and onCheckedChanged reads the
     * colour from it.
     */
    public SharedPreferences sharedPrefs;
    public ImageView menuActionToolbar;
    /**
     * Editor opened when the theme dialog is shown; onCheckedChanged writes the navigation-bar
     * choice through it.
     */
    public SharedPreferences.Editor prefsEditor;
    public ImageView privateFolderSelect;
    public AlertDialog themeDialog;
    public ImageView searchBackButton;
    public ImageView searchClearButton;
    public ImageView mainMenuButton;
    public boolean awaitingDeletePermission;
    public boolean awaitingMovePermission;
    /**
     * Request code for the storage permission request; onRequestPermissionsResult and
     * onActivityResult both test this value.
     */
    public int permissionRequestCode = 100;
    public boolean selectionMode = false;
    /**
     * Counts results with other request codes; only the first of them shows the permission
     * snackbar.
     */
    public int permissionDenials = 0;
    /**
     * Layout choice, 1 for a grid and 0 for a list, loaded from settings in initFields.
     */
    public int viewMode = 1;
    /**
     * The position of the folder whose options sheet was used last; the hide and delete dialogs
     * act on it.
     */
    public int optionPosition;

    /**
     * Hides the videos of every selected folder. The first loop appends each path's last segment
     * and removes the entry at i, holding i at 0 until count reaches the size. For example
     * ["/s/a", "/s/b"] ends as ["a", "b"]; an entry already cut has no slash and cuts to itself.
     */
    public static void groupVideoList(HDMXPlayerMainActivity activity) {
        try {
            activity.matchedVideos.clear();
            int index = 0;
            int count = 0;
            // replaces each selected folder path with its folder name
            for (int i = 0; i < activity.selectedPaths.size(); i++) {
                count++;
                activity.selectedPaths.add(activity.selectedPaths.get(i).substring(activity.selectedPaths.get(i).lastIndexOf("/") + 1));
                activity.selectedPaths.remove(i);
                if (count < activity.selectedPaths.size()) {
                    i--;
                }
            }
            // Collects every scanned video whose folder name is one of the selected names.
            for (int i = 0; i < activity.allVideos.size(); i++) {
                if (activity.selectedPaths.contains(activity.allVideos.get(i).folderName)) {
                    activity.matchedVideos.add(activity.allVideos.get(i));
                }
            }
            // Both lists are cleared only when both exist, so each group holds just this call's
            // videos.
            if (activity.otherVideos != null && activity.privateVideos != null) {
                activity.privateVideos.clear();
                activity.otherVideos.clear();
            }
            // Videos on the storageRootName volume go to privateVideos for the document-tree
            // route, which onActivityResult also reads after the picker; the rest go to
            // otherVideos.
            for (; index < activity.matchedVideos.size(); index++) {
                if (activity.getVolumeName(activity.matchedVideos.get(index).path).equalsIgnoreCase(activity.storageRootName)) {
                    activity.privateVideos.add(activity.matchedVideos.get(index));
                } else {
                    activity.otherVideos.add(activity.matchedVideos.get(index));
                }
            }
            // Each group is hidden by its own route: moveToSdCard for the SD volume, lockVideos
            // for the others.
            if (activity.privateVideos != null && !activity.privateVideos.isEmpty()) {
                activity.moveToSdCard(activity.privateVideos);
            }
            if (activity.otherVideos != null && !activity.otherVideos.isEmpty()) {
                activity.lockVideos(activity.otherVideos);
            }
        } catch (Exception e) {
            ErrorLogger.log(e, activity, "Some Error Occurs 11");
        }
    }

    /**
     * Origin "action" deletes every selected folder path, and "Bottom" deletes the folder at
     * position. Both are compared ignoring case, and any other origin deletes nothing. The
     * selection is reset in each case that does not throw.
     */
    public static void deleteSelected(HDMXPlayerMainActivity activity, String origin, int position) {
        try {
            if (origin.equalsIgnoreCase("action")) {
                if (activity.selectedPaths.isEmpty()) {
                    Toast.makeText(activity.requireActivity(), "No video selected, no video delete", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < activity.selectedPaths.size(); i++) {
                        activity.deleteItem(activity.selectedPaths.get(i));
                    }
                }
            } else if (origin.equalsIgnoreCase("Bottom")) {
                // position indexes folderPaths, which sortAndBindList keeps in the shown order.
                activity.deleteItem(activity.folderPaths.get(position));
            }
            activity.resetSelection();
        } catch (Exception e) {
            ErrorLogger.log(e, activity, "Some Error Occurs 14");
        }
    }

    /**
     * Rebuilds the screen from a fresh scan. loadVideos refills the lists, sortAndBindList sorts
     * them and sets a new adapter, and updateNowPlaying re-checks the last played video; the
     * divider decoration is removed before all of this.
     */
    public static void reloadData(HDMXPlayerMainActivity folderActivity) {
        folderActivity.folderRecycler.removeItemDecoration(folderActivity.verticalDecoration);
        folderActivity.loadVideos();
        folderActivity.sortAndBindList();
        folderActivity.updateNowPlaying();
        try {
            // The new adapter is notified only when the scan found folders.
            if (folderActivity.folderNames != null && !folderActivity.folderNames.isEmpty()) {
                folderActivity.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters search mode. Swipe refresh is disabled so a pull cannot rescan under the search, the
     * main toolbar and now-playing bar are hidden, and the soft keyboard is shown for the search
     * field.
     */
    public static void showSearchToolbar(HDMXPlayerMainActivity folderActivity) {
        try {
            folderActivity.searchMode = true;
            folderActivity.mSwipeRefreshLayout.setEnabled(false);
            folderActivity.searchTextField.requestFocus();
            folderActivity.mainToolbar.setVisibility(View.GONE);
            folderActivity.searchToolbar.setVisibility(View.VISIBLE);
            folderActivity.mPlayerLayout.setVisibility(View.GONE);
            Activity act = folderActivity.requireActivity();
            EditText editText = folderActivity.searchTextField;
            // The keyboard call has its own catch, so a failure there keeps the toolbar switch
            // already made.
            try {
                editText.requestFocus();
                ((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            ErrorLogger.log(e, folderActivity, "Some Error Occurs 24");
        }
    }

    /**
     * Renames the folder at position in the sorted folderPaths. A blank name, or one equal to the
     * current name ignoring case, does nothing: renaming "Movies" to "movies" is skipped.
     */
    public static void renameItem(HDMXPlayerMainActivity activity, String newFolderName, int position) {
        try {
            String oldPath = activity.folderPaths.get(position);
            String currentName = new File(activity.folderPaths.get(position)).getName();
            if (newFolderName.trim().length() != 0 && !newFolderName.equalsIgnoreCase(currentName)) {
                try {
                    // A folder on the storageRootName volume needs the document tree; any other
                    // folder is renamed with File.renameTo.
                    if (activity.getVolumeName(oldPath).equalsIgnoreCase(activity.storageRootName)) {
                        activity.renameDocument(oldPath, newFolderName);
                    } else {
                        activity.renameFile(oldPath, newFolderName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(activity.requireActivity(), "Some Error Occurs 31");
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e, activity, "Some Error Occurs 30");
        }
    }

    /**
     * Opens the system screen for notification listener access; the notification dialog's Allow
     * button calls it.
     */
    public static void openNotificationSettings(HDMXPlayerMainActivity activity) {
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    /**
     * Collects the videos of the folder named at position, ignoring case, and hides them.
     * folderPath becomes the parent of the last match, and lockVideosSelectedFolder uses it to
     * choose the route.
     */
    public static void openFolder(HDMXPlayerMainActivity activity, int position) {
        try {
            activity.folderVideos.clear();
            String folderName = activity.folderNames.get(position);
            if (activity.allVideos != null && !activity.allVideos.isEmpty() && !folderName.isEmpty()) {
                int index = 0;
                for (int i = 0; i < activity.allVideos.size(); i++) {
                    if (folderName.equalsIgnoreCase(activity.allVideos.get(i).folderName)) {
                        activity.folderVideos.add(activity.allVideos.get(i));
                        activity.folderPath = String.valueOf(new File(activity.allVideos.get(i).path).getParentFile());
                    }
                }
                // Drops videos whose file is gone. The index-- after a removal keeps the next
                // video, which has moved into this slot, from being skipped.
                for (; index < activity.folderVideos.size(); index++) {
                    if (!new File(activity.folderVideos.get(index).path).exists()) {
                        activity.folderVideos.remove(index);
                        index--;
                    }
                }
            }
            activity.lockVideosSelectedFolder(activity.folderVideos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the main menu when anchored to the main toolbar button and the selection menu for any
     * other anchor; clicks come back to onMenuItemClick.
     */
    public static void showPopupMenu(HDMXPlayerMainActivity activity, View view) {
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(activity.requireActivity(),
                app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.style.PopupMenu), view);
        popupMenu.setOnMenuItemClickListener(activity);
        popupMenu.getMenuInflater()
                .inflate(view.getId()
                == app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_toolbar_main
                ? app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.menu.hdmxplayermenu_main
                : app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.menu.hdmxplayermenu_action,
                popupMenu.getMenu());
        popupMenu.show();
    }

    /**
     * Looks for the floating player service among the services the system reports, matching by
     * class name.
     */
    public static boolean isServiceRunning(HDMXPlayerMainActivity activity, Context context) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(Integer.MAX_VALUE)) {
            if (HDMXPlayerFloatingService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks before hiding the selection. The dialog is kept in lockDialog; OK goes to
     * MainActivityDialogOkListener and Cancel to MainActivityDismissRefreshListener.
     */
    public static void showLockConfirm(HDMXPlayerMainActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.requireActivity());
        builder.setTitle(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.lock_conform);
        builder.setMessage(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.lock_conform_desc);
        MainActivityDialogOkListener mainActivityDialogOkListener = new MainActivityDialogOkListener(activity);
        builder.setPositiveButton("OK", mainActivityDialogOkListener);
        MainActivityDismissRefreshListener mainActivityDismissRefreshListener = new MainActivityDismissRefreshListener(activity);
        builder.setNegativeButton("Cancel", mainActivityDismissRefreshListener);
        (activity.lockDialog = builder.create()).show();
    }

    /**
     * Handles the folder picker's result. Only an OK result under SDCARD_REQUEST_CODE_MAIN that
     * carries a URI is used, and a cancelled picker leaves the awaiting flags set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == SDCARD_REQUEST_CODE_MAIN && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // A URI that SdCardUriChecker rejects shows a snackbar and reopens the picker, so
                // the user is asked again until an SD card tree is chosen or the picker is
                // cancelled.
                if (sdCardUriChecker.isSdCardUri(uri)) {
                    try {
                        Uri treeUri = data.getData();
                        // The URI is saved and its permission persisted before the pending step
                        // runs, so later calls find it through getPersistedUriPermissions and
                        // hasSdCardPermission.
                        settings.saveSdCardUri(treeUri.toString());
                        requireActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception e) {
                        ErrorLogger.log(e, this, "Some Error Occurs 47");
                    }
                    // The move uses the URI just picked and the privateVideos list, while the
                    // rename re-reads the saved URI.
                    if (awaitingMovePermission) {
                        awaitingMovePermission = false;
                        moveVideosToSdCard(privateVideos, uri);
                    } else if (awaitingDeletePermission) {
                        awaitingDeletePermission = false;
                        deleteDocumentFile(requireActivity(), uri, deletePath);
                    } else if (awaitingRenamePermission) {
                        awaitingRenamePermission = false;
                        renameWithUri(Uri.parse(settings.getSdCardUri()), renameFilePath, newName);
                    }
                } else {
                    ToastUtil.showSnackbar(requireActivity(), folderRecycler, "Please select SDCARD");
                    requestSdCardAccess();
                }
            }
        }
        // canWrite's result is not kept; this branch only queries the write-settings state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == 100) {
            Settings.System.canWrite(requireActivity());
        }
    }

    /**
     * Leaves selection mode: the count and paths are cleared, the counter text is reset, the main
     * toolbar replaces the action toolbar, and the adapter is redrawn.
     */
    public void resetSelection() {
        selectedCount = 0;
        selectionMode = false;
        selectionInfoText.setText(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.zero_item);
        mainToolbar.setVisibility(View.VISIBLE);
        actionModeToolbar.setVisibility(View.GONE);
        selectedPaths.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes lock-database rows whose name is no longer the path of a scanned video, so it needs
     * allVideos from loadVideos. Example: a row named "/s/Movies/a.mp4" is removed once no scanned
     * video has that path.
     */
    public final void cleanLockedDatabase() {
        ArrayList<LockedItem> allDbData = database.getAll();
        ArrayList<String> lockedNames = new ArrayList<>();
        ArrayList<String> videoPaths = new ArrayList<>();
        for (VideoItem videoItem : allVideos) {
            videoPaths.add(videoItem.path);
        }
        for (LockedItem lockedItem : allDbData) {
            lockedNames.add(lockedItem.name);
        }
        for (int i = 0; i < lockedNames.size(); i++) {
            if (!videoPaths.contains(lockedNames.get(i))) {
                String videoName = lockedNames.get(i);
                // Finds the rowId of the first row carrying this name; the name came from the same
                // list, so the search reaches a match.
                Iterator<LockedItem> it = allDbData.iterator();
                int videoId;
                while (true) {
                    if (!it.hasNext()) {
                        videoId = 0;
                        break;
                    }
                    LockedItem lockedItem = it.next();
                    if (lockedItem.name.equals(videoName)) {
                        videoId = lockedItem.rowId;
                        break;
                    }
                }
                // Each removal opens and closes its own writable handle and deletes from
                // duration_table by id.
                SQLiteDatabase db = database.getWritableDatabase();
                db.delete("duration_table", "id = ?", new String[]{String.valueOf(videoId)});
                db.close();
            }
        }
    }

    /**
     * Walks a folder depth-first. Each file that is deleted is rescanned by path, and the adapter
     * drops the selected paths and redraws. A file whose delete fails is left in place and not
     * rescanned.
     */
    public final void deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                deleteRecursive(child);
            }
        } else if (file.delete()) {
            messageHelper.scanFile(file.getAbsolutePath(), requireActivity());
            adapter.removeSelected(selectedPaths);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resolves path inside the granted tree by skipping the first three split segments.
     * "/storage/sd/Movies/Old" splits to ["", "storage", "sd", "Movies", "Old"], so the tree root
     * stands for "/storage/sd" and Movies, then Old, are looked up. A segment that is not found
     * makes document null, and nothing is deleted.
     */
    public void deleteDocumentFile(Context context, Uri uri, String path) {
        try {
            DocumentFile document = DocumentFile.fromTreeUri(context, uri);
            String[] segments = new File(path).getPath().split("\\/");
            for (int i = 3; i < segments.length; i++) {
                if (document != null) {
                    document = document.findFile(segments[i]);
                }
            }
            if (document != null) {
                boolean deleted = false;
                // An exception from delete counts as a failed delete, so no count toast appears.
                try {
                    deleted = document.delete();
                } catch (Exception e) {
                }
                // The toast counts the scanned videos that the deleted folder held.
                if (deleted) {
                    int length = 0;
                    for (VideoItem video : allVideos) {
                        if (video.path.startsWith(path + "/")) {
                            length++;
                        }
                    }
                    Toast.makeText(requireActivity(), length + " Video Is Deleted", Toast.LENGTH_SHORT).show();
                }
                // The list is rebuilt from a new scan whether or not the delete succeeded.
                MainListAdapter listAdapter = this.adapter;
                refreshList();
                listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        rootView = inflater.inflate(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.layout.hdmxplayeractivity_main,
                group, false);
        cardView = (CardView) rootView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.cv_native_ad);
        try {
            // containerLayout is bound outside the permission branch because onResume colours it
            // on every resume.
            containerLayout = (RelativeLayout) rootView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.rl_container_main);
            // Setup runs only when read permission is already granted. Otherwise only the
            // permission request below runs, and onRequestPermissionsResult calls initViews.
            if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                // Builds the notification dialog into notificationDialog and creates the app's
                // hidden folder before the scan.
                showNotificationDialog();
                createHiddenFolder();
                ToastUtil.showLoading(requireActivity());
                loading = true;
                progressBar = (ProgressBar) rootView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.pb_main);
                progressBar.setVisibility(View.VISIBLE);
                database = new LockDatabase(requireActivity());
                resume = false;
                toolbar = (Toolbar) rootView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tb_main);
                // bindViews must precede initFields, which sets menuButton's image.
                bindViews(rootView);
                initFields();
                mainMenuButton.setOnClickListener(new MainActivityViewClickListener(this));
                setClickListeners();
                loadVideos();
                sortAndBindList();
                updateNowPlaying();
                // cleanLockedDatabase compares the database with allVideos, so it follows
                // loadVideos.
                cleanLockedDatabase();
                mSwipeRefreshLayout.setOnRefreshListener(new MainActivityRefreshCallback(this));
                detectStorageRoot();
                setListeners();
                menuButton.setOnClickListener(new MainActivityLayoutToggleListener(this));
            }
            // loading is true only while the setup block above runs. It is always false when
            // onCreateView returns, so onResume refreshes the now-playing bar only after
            // onRequestPermissionsResult sets it again.
            loading = false;
            // Runs on both paths; it asks only when write permission is missing and no rationale
            // is due.
            requestStoragePermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Same steps as onCreateView's granted branch, minus the menuButton listener. initFields must
     * precede loadVideos because the lists are created there. bindViews must come first because
     * loadVideos and sortAndBindList touch the bound views. cleanLockedDatabase runs after
     * loadVideos because it checks against allVideos.
     */
    public final void initViews() {
        ToastUtil.showLoading(requireActivity());
        progressBar = (ProgressBar) rootView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.pb_main);
        progressBar.setVisibility(View.VISIBLE);
        database = new LockDatabase(requireActivity());
        resume = false;
        toolbar = (Toolbar) rootView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tb_main);
        bindViews(rootView);
        initFields();
        mainMenuButton.setOnClickListener(new MainActivityViewClickListener(this));
        setClickListeners();
        loadVideos();
        sortAndBindList();
        updateNowPlaying();
        cleanLockedDatabase();
        mSwipeRefreshLayout.setOnRefreshListener(new MainActivityRefreshCallback(this));
        detectStorageRoot();
        setListeners();
    }

    /**
     * Shows the now-playing bar for the last played video saved in settings; an empty saved path
     * changes nothing.
     */
    public final void updateNowPlaying() {
        if (!settings.getLastVideoPath().equalsIgnoreCase("")) {
            hasCurrentVideo = true;
            String path = settings.getLastVideoPath();
            // Walks allVideos in order. The first video whose path contains the saved path shows
            // the bar and returns; each video checked before it hides the bar and clears
            // hasCurrentVideo.
            for (VideoItem videoItem : allVideos) {
                String videoPath = videoItem.path;
                if (videoPath != null && videoPath.contains(path)) {
                    mPlayerLayout.setVisibility(View.VISIBLE);
                    String name = new File(settings.getLastVideoPath()).getName();
                    // The title is the file name up to its first dot, so "clip.part1.mp4" shows
                    // "clip".
                    titleText.setText(name.substring(0, name.indexOf(".")));
                    FragmentActivity activity = requireActivity();
                    Glide.with(activity).load(settings.getLastVideoPath()).into(thumbnail);
                    Object[] durations = new Object[2];
                    durations[0] = settings.getVideoDuration();
                    durations[1] = settings.getTotalDuration();
                    // Shows the two saved durations as "position/total".
                    durationText.setText(String.format("%s/%s", durations));
                    return;
                }
                hasCurrentVideo = false;
                mPlayerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sorts folderList by the saved "sort_main" choice and binds it. Values 0 to 3 pick name,
     * date, size and count, and any other value keeps scan order. With no folders, the empty text
     * is shown and the recycler is left as it was.
     */
    public final void sortAndBindList() {
        int mode = this.viewMode;
        try {
            if (folderNames == null || folderNames.isEmpty()) {
                progressBar.setVisibility(View.GONE);
                noVideoTextMain.setVisibility(View.VISIBLE);
                return;
            }
            noVideoTextMain.setVisibility(View.GONE);
            SharedPreferences preferences = sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
            ArrayList<FolderItem> list = folderList;
            int sortBy = Integer.parseInt(preferences.getString("sort_main", "0"));
            if (sortBy == 0) {
                Collections.sort(list, FolderSorter.BY_NAME);
            } else if (sortBy == 1) {
                Collections.sort(list, FolderSorter.BY_DATE);
            } else if (sortBy == 2) {
                Collections.sort(list, FolderSorter.BY_SIZE);
            } else if (sortBy == 3) {
                Collections.sort(list, FolderSorter.BY_COUNT);
            }
            // folderNames and folderPaths follow the sorted order, so one position indexes all three.
            for (int k = 0; k < list.size(); k++) {
                folderNames.set(k, list.get(k).name);
                folderPaths.set(k, list.get(k).path);
            }
            // Grid mode uses three columns of span 1 each and list mode a vertical list; onResume
            // later replaces this layout according to orientation.
            if (mode == 1) {
                adapter = new MainListAdapter(folderNames, itemCount, requireActivity(), "g", folderList);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 3);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int i) {
                        return 1;
                    }
                });
                folderRecycler.setLayoutManager(gridLayoutManager);
            } else if (mode == 0) {
                adapter = new MainListAdapter(folderNames, itemCount, requireActivity(), "l", folderList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
                layoutManager = linearLayoutManager;
                folderRecycler.setLayoutManager(linearLayoutManager);
            }
            folderRecycler.setAdapter(adapter);
            // Setting the listener makes row clicks reach onItemClick.
            adapter.listener = this;
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after the try completes or throws, but not after the early return for no
        // folders.
        folderRecycler.setAdapter(adapter);
        adapter.listener = this;
    }

    /**
     * Appends the video count and total size for one folder name, compared ignoring case. count
     * starts at 1 and is copied before each increment, so three matches give "3"; no match gives
     * "" and 0.
     */
    public final void countFolderItems(String folderName) {
        String folderCount = "";
        long size = 0;
        int count = 1;
        // A size string that is not a whole number throws NumberFormatException, which ends
        // loadVideos at its catch.
        for (int i = 0; i < allVideos.size(); i++) {
            if (folderName.equalsIgnoreCase(allVideos.get(i).folderName)) {
                folderCount = String.valueOf(count);
                // Sizes are whole numbers of bytes, summed as a long: videos pass 2 GB.
                size = Long.parseLong(allVideos.get(i).size) + size;
                count++;
            }
        }
        itemCount.add(folderCount);
        folderSize.add(Long.valueOf(size));
    }

    /**
     * Hides each video on the SD volume by renaming it through the tree at uri, resolving it with
     * the same three-segment skip as deleteDocumentFile. A video not found in the tree is passed
     * over.
     */
    public final void moveVideosToSdCard(ArrayList<VideoItem> videos, Uri uri) {
        int j = 0;
        while (j < videos.size()) {
            try {
                DocumentFile documentFile = DocumentFile.fromTreeUri(requireActivity(), uri);
                File file = new File(videos.get(j).path);
                // An id that is not a number shows an error toast and ends the loop through the
                // break, leaving the remaining videos untouched; for each video that is handled,
                // continue skips that break.
                int id = Integer.parseInt(videos.get(j).id);
                String[] segments = file.getPath().split("\\/");
                for (int k = 3; k < segments.length; k++) {
                    if (documentFile != null) {
                        documentFile = documentFile.findFile(segments[k]);
                    }
                }
                if (documentFile != null) {
                    lockSingleFile(new File(videos.get(j).path), documentFile, videos.get(j).path, id);
                }
                j++;
                continue;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtil.showToast(requireActivity(), "Some Error Occurs 42");
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        int color = preferences.getInt("color", -1499549);
        containerLayout.setBackgroundColor(color);
        // The toolbar is bound only during setup, so before then this call throws and the error is
        // ignored.
        try {
            toolbar.setBackgroundColor(color);
        } catch (Exception e) {
            // Ignore
        }
        // Each channel is scaled by 0.9 and rounded, with alpha kept: a red of 255 becomes
        // round(229.5) = 230, and 100 becomes 90.
        int darkenedColor = Color.argb(Color.alpha(color),
                Math.min(Math.round(Color.red(color) * 0.9f), 255),
                Math.min(Math.round(Color.green(color) * 0.9f), 255),
                Math.min(Math.round(Color.blue(color) * 0.9f), 255));
        requireActivity().getWindow().setStatusBarColor(darkenedColor);
        // The navigation bar is tinted only when the theme dialog's checkbox was saved as checked.
        if (preferences.getBoolean("checked", false)) {
            requireActivity().getWindow().setNavigationBarColor(darkenedColor);
        }
        // A later resume (back from another screen or the folder picker) rescans the folders.
        if (resume && !searchMode && folderList != null) {
            reloadData(this);
        }
        try {
            // The first resume only arms the flag. Later resumes refresh the now-playing
            // bar, but only outside search mode and only while loading is true.
            if (!resume) {
                resume = true;
            } else if (!searchMode && loading) {
                updateNowPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // folderList stays null until setup has run, so without storage permission no adapter is
        // built.
        if (folderList != null) {
            int mode = this.viewMode;
            // A fresh adapter over the same lists: grid style for mode 1 and list style otherwise.
            if (mode == 1) {
                adapter = new MainListAdapter(folderNames, itemCount, requireActivity(), "g", folderList);
            } else {
                adapter = new MainListAdapter(folderNames, itemCount, requireActivity(), "l", folderList);
            }
            // Portrait gives a 3-column grid or a plain list. Any other orientation gives 6
            // columns for grid mode or 2 columns for list mode.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (mode == 1) {
                    folderRecycler.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
                } else {
                    folderRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
                }
            } else if (mode == 1) {
                folderRecycler.setLayoutManager(new GridLayoutManager(requireActivity(), 6));
            } else {
                folderRecycler.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
            }
            // The new adapter is the one shown, so what later notifies it reaches the screen.
            folderRecycler.setAdapter(adapter);
            adapter.listener = this;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes an options-sheet choice for the folder at position; an unknown option does nothing.
     */
    @Override
    public void onOptionSelected(String option, int position) {
        try {
            optionPosition = position;
            if (option.equalsIgnoreCase("for_hide")) {
                showHideDialog();
            } else if (option.equalsIgnoreCase("properties_main")) {
                showProperties(position);
            } else if (option.equalsIgnoreCase("rename_main")) {
                showRenameDialog(position, folderNames.get(position));
            } else if (option.equalsIgnoreCase("delete_main")) {
                // The delete dialog is told its origin is the options sheet, not the selection
                // toolbar.
                confirmDelete("Bottom");
            }
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 28");
        }
    }

    /**
     * Hides each video by renaming it to a dot-prefixed name in its own folder. On success the old
     * path is rescanned, a LockedItem with the video's id and hidden path is added to the saved
     * list, and a rescan is posted, once per video.
     */
    public final void lockVideos(ArrayList<VideoItem> videoList) {
        int i = 0;
        while (i < videoList.size()) {
            try {
                if (hideFile(new File(videoList.get(i).path))) {
                    messageHelper.scanFile(videoList.get(i).path, requireActivity());
                    LockedItem item = new LockedItem();
                    // Long.valueOf throws on an id that is not a number; the catch shows a toast
                    // and the break stops the remaining videos.
                    item.videoId = Long.valueOf(videoList.get(i).id);
                    item.path = lockedPath;
                    item.name = new File(lockedPath).getName();
                    lockedItems.clear();
                    (lockedItems = settings.getLockedItems()).add(item);
                    settings.saveLockedItems(lockedItems);
                    ToastUtil.showSnackbar(requireActivity(), folderRecycler, "Folder is locked");
                    refreshList();
                }
                i++;
                continue;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtil.showToast(requireActivity(), "Some Error Occurs 40");
            }
            break;
        }
    }

    /**
     * Records the dot-prefixed path in lockedPath before the rename, so the stored item uses
     * the hidden name. Example: "/x/Movies/a.mp4" becomes "/x/Movies/.a.mp4". A rescan is
     * requested for the original path.
     */
    public final void lockSingleFile(File file, DocumentFile documentFile, String originalPath, int id) {
        try {
            String parent = file.getParent();
            String name = file.getName();
            String path = new File(parent, "." + name).getPath();
            lockedPath = path;
            // DocumentFile.renameTo takes a display name, so only the last segment is passed,
            // ".a.mp4" in the example.
            if (documentFile.renameTo(path.substring(path.lastIndexOf("/") + 1))) {
                messageHelper.scanFile(originalPath, requireActivity());
                LockedItem item = new LockedItem();
                item.videoId = id;
                item.path = lockedPath;
                item.name = new File(lockedPath).getName();
                lockedItems.clear();
                (lockedItems = settings.getLockedItems()).add(item);
                settings.saveLockedItems(lockedItems);
                ToastUtil.showSnackbar(requireActivity(), folderRecycler, "Folder is locked");
                refreshList();
            }
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 43");
        }
    }

    /**
     * Builds a non-cancelable dialog, so back presses and outside taps do not close it. Allow
     * opens the notification-listener settings and then dismisses, while Cancel only dismisses.
     * The text is the app name, a space and the notification message.
     */
    public final void showNotificationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View dialogView = requireActivity().getLayoutInflater()
                .inflate(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.layout.hdmxplayeralert_notification,
                null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        Button btnAllow = (Button) dialogView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.btn_notification_alert_allow);
        Button btnCancel = (Button) dialogView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.btn_notification_alert_cancel);
        ((TextView) dialogView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_notification_alert_text))
                .setText(getString(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.app_name)
                .concat(" " + getString(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.notification_dialog)));
        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotificationSettings(HDMXPlayerMainActivity.this);
                notificationDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationDialog.dismiss();
            }
        });
        // Only created here and stored; the button handlers dismiss it through this field.
        notificationDialog = builder.create();
    }

    /**
     * Asks for a new folder name, prefilled with the current one. Rename hands the text and
     * position to renameItem, and Cancel only shows a toast.
     */
    public final void showRenameDialog(int itemPosition, String currentName) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            EditText input = new EditText(requireActivity());
            input.setText(currentName);
            builder.setView(input);
            builder.setTitle("Rename to");
            builder.setPositiveButton(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.rename,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    renameItem(HDMXPlayerMainActivity.this, input.getText().toString(), itemPosition);
                }
            });
            builder.setNegativeButton(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(requireActivity(), "Cancel", Toast.LENGTH_SHORT).show();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 29");
        }
    }

    /**
     * Dispatches by the clicked view's id. The row's more button opens the options sheet with the
     * position and name, a folder card opens that folder's video list, and a search result row
     * plays its video.
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            if (view.getId() == app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_row_more) {
                ItemOptionsFragment optionsSheet = new ItemOptionsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", position);
                bundle.putString("name_file", folderNames.get(position));
                optionsSheet.setArguments(bundle);
                optionsSheet.show(getChildFragmentManager(), "folder_options");
            } else if (view.getId()
                    == app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.cv_roe_main) {
                // The selection is cleared before leaving for the folder's video list.
                resetSelection();
                try {
                    // The name comes from folderList, which sortAndBindList keeps in the same
                    // order as folderNames.
                    String folderName = folderList.get(position).name;
                    Intent intent = new Intent(requireActivity(), HDMXPlayerVideoList.class);
                    intent.putExtra("FROM", "main_page");
                    intent.putExtra("mName", folderName);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view.getId()
                    == app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.cv_row_videoList) {
                // Search rows index searchList, which the search watcher fills, not the folder
                // lists.
                Intent intent = new Intent(requireActivity(), HDMXPlayerPlayer.class);
                intent.putExtra("FROM", "main_search");
                intent.putExtra("video_url_search", searchList.get(position).path);
                startActivity(intent);
            }
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 25");
        }
    }

    /**
     * Rescans the device and rebuilds the folder lists. All six lists are cleared first, so
     * repeated calls replace entries instead of appending them. An exception stops the rebuild and
     * leaves the lists as far as it got.
     */
    public void loadVideos() {
        try {
            folderList.clear();
            allVideos.clear();
            folderNames.clear();
            folderPaths.clear();
            itemCount.clear();
            folderSize.clear();
            int position = 0;
            progressBar.setVisibility(View.VISIBLE);
            // VideoScanner fills allVideos. Entries whose file no longer exists are dropped, and
            // i-- makes sure the element moved into the freed slot is still checked.
            new VideoScanner().scan(requireActivity(), allVideos);
            for (int i = 0; i < allVideos.size(); i++) {
                if (!new File(allVideos.get(i).path).exists()) {
                    allVideos.remove(i);
                    i--;
                }
            }
            // Finds distinct folder names ignoring case. The first video of each name fixes the
            // folder's path, so "/a/Movies" and "/b/movies" form one folder at "/a/Movies".
            for (int i = 0; i < allVideos.size(); i++) {
                int j;
                for (j = 0; j < folderNames.size() && !folderNames.get(j).equalsIgnoreCase(allVideos.get(i).folderName); j++) {
                }
                if (j == folderNames.size()) {
                    folderNames.add(allVideos.get(i).folderName);
                    folderPaths.add(String.valueOf(new File(allVideos.get(i).path).getParentFile()));
                }
            }
            Iterator<String> it = folderNames.iterator();
            if (folderNames.size() > 0) {
                while (it.hasNext()) {
                    countFolderItems(it.next());
                    currentFolder = new FolderItem();
                    // folderNames, folderPaths, itemCount and folderSize share indexes. position walks
                    // all four together, so any change must keep them appended in lockstep.
                    File folder = new File(folderPaths.get(position));
                    // The date is the folder directory's last-modified time; a missing directory
                    // gives 0, the epoch.
                    Date date = new Date(folder.lastModified());
                    currentFolder.date = date.toString();
                    currentFolder.name = folderNames.get(position);
                    currentFolder.videoCount = itemCount.get(position);
                    currentFolder.path = folderPaths.get(position);
                    currentFolder.size = folderSize.get(position).longValue();
                    folderList.add(currentFolder);
                    position++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both popup menus. Three items are consumed with no action. Settings, theme colour
     * and the consumed items return true, while the fields and sort items fall through to show
     * their dialog and return false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        MaterialDialog.Builder builder;
        switch (item.getItemId()) {
            case app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.action_list_action_properties:
            case app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.action_list_action_share:
            case app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.action_main_:
                return true;
            case app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.action_main_settings:
                try {
                    startActivity(new Intent(requireActivity(), HDMXPlayerSettings.class));
                    return true;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        ToastUtil.showToast(requireActivity(), "Some error occurs 2");
                        return true;
                    } catch (Exception logError) {
                        ErrorLogger.log(logError, this, "Some Error Occurs 46");
                        return true;
                    }
                }
            case app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.fields:
                {
                    // The saved choice is a list of indexes joined by colons. For example "0:2:"
                    // splits to ["0", "2"], and the default "2" preselects one item.
                    String[] fields = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString("Fields_main", "2")
                            .split(":");
                    Integer[] selectedIndices = new Integer[fields.length];
                    for (int j = 0; j < fields.length; j++) {
                        if (fields[j] != null) {
                            selectedIndices[j] = Integer.parseInt(fields[j]);
                        }
                    }
                    builder = new MaterialDialog.Builder(requireActivity());
                    builder.title("Fields_main");
                    builder.items(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.array.fields_main);
                    // With alwaysCallMultiChoiceCallback this runs on each toggle. The string is
                    // saved after every appended index, so the last save holds all of them, for
                    // example "0:2:"; an empty choice saves "2".
                    MaterialDialog.ListCallbackMultiChoice fieldsCallback = new MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                            StringBuilder selected = new StringBuilder();
                            if (which.length > 0) {
                                for (Integer index : which) {
                                    selected.append(index);
                                    selected.append(":");
                                    saveFieldsPref(requireActivity(), "multiselected_index", selected.toString());
                                }
                            } else {
                                saveFieldsPref(requireActivity(), "multiselected_index", "2");
                            }
                            return true;
                        }
                    };
                    builder.itemsCallbackMultiChoice(selectedIndices, fieldsCallback);
                    // OK restarts the host activity, so the screen is rebuilt with the saved
                    // fields.
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            dialog.dismiss();
                            restartActivity();
                        }
                    });
                    builder.cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                        }
                    });
                    builder.alwaysCallMultiChoiceCallback();
                    builder.positiveText("Ok");
                    builder.negativeText("Cancel");
                    break;
                }
            case app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.sort_by:
                {
                    builder = new MaterialDialog.Builder(requireActivity());
                    builder.title("Sort by");
                    builder.items(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.array.sort_by_main);
                    // The saved index preselects the current order. Picking an order saves it, and
                    // refreshList re-sorts through sortAndBindList.
                    int sortByValue = Integer.parseInt(sharedPrefs.getString("sort_main", "0"));
                    MaterialDialog.ListCallbackSingleChoice sortCallback = new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit();
                            editor.putString("sort_main", String.valueOf(which));
                            // apply and commit both write the same change; commit also blocks
                            // until it is stored.
                            editor.apply();
                            editor.commit();
                            refreshList();
                            return true;
                        }
                    };
                    builder.itemsCallbackSingleChoice(sortByValue, sortCallback);
                    break;
                }
            case app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.theme_color:
                {
                    FragmentActivity activity = requireActivity();
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = (inflater == null ? getLayoutInflater() : inflater)
                            .inflate(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.layout.hdmxplayertheme_dialog,
                            null);
                    // prefsEditor and sharedPrefs are set here. onCheckedChanged uses both, so it
                    // works only after this dialog has been opened.
                    prefsEditor = (sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())).edit();
                    CheckBox navThemeBox = (CheckBox) dialogView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.checkBox_navtheme);
                    if (sharedPrefs.getBoolean("checked", false)) {
                        navThemeBox.setChecked(true);
                    } else {
                        navThemeBox.setChecked(false);
                    }
                    CheckBox invertThemeBox = (CheckBox) dialogView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.checkBox_inverttheme);
                    TextView themeTitle = (TextView) dialogView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_themetitle);
                    // The title's background and the colour button show the saved colour, or the
                    // same default onResume uses.
                    themeTitle.getBackground().setColorFilter(sharedPrefs.getInt("color", -1499549), PorterDuff.Mode.SRC_IN);
                    navThemeBox.setOnCheckedChangeListener(this);
                    ImageButton colorPrimaryBtn = (ImageButton) dialogView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.imageView_primarycolor);
                    LinearLayout primaryColorLayout = (LinearLayout) dialogView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.linear_primarycolor);
                    colorPrimaryBtn.setBackgroundColor(sharedPrefs.getInt("color", -1499549));
                    colorPrimaryBtn.setOnClickListener(new MainActivityColorPickerListener(this, activity, colorPrimaryBtn, themeTitle));
                    AlertDialog.Builder themeBuilder = new AlertDialog.Builder(requireActivity(),
                            app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.style.CustomAlertDialog);
                    themeBuilder.setView(dialogView);
                    (themeDialog = themeBuilder.create()).show();
                    return true;
                }
            default:
                return false;
        }
        // Reached only by the fields and sort cases, which are the only ones that set builder.
        builder.show();
        return false;
    }

    /**
     * Stores the path and new name in fields so that onActivityResult can finish the rename
     * after the picker returns.
     */
    public final void renameDocument(String oldPath, String newFolderName) {
        try {
            renameFilePath = oldPath;
            newName = newFolderName;
            List<UriPermission> uriPermissions = requireActivity().getContentResolver().getPersistedUriPermissions();
            // The size is checked first because hasSdCardPermission reads the first entry.
            if (uriPermissions.size() > 0 && hasSdCardPermission(uriPermissions)) {
                renameWithUri(Uri.parse(settings.getSdCardUri()), oldPath, newFolderName);
                return;
            }
            awaitingRenamePermission = true;
            showSdCardHint();
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 32");
        }
    }

    /**
     * Renames the folder in place with File.renameTo. On success the new path is rescanned and the
     * progress bar is shown, and refreshAfterRename hides it a second later; on failure a snackbar
     * reports it.
     */
    public final void renameFile(String oldPath, String newFolderName) {
        File oldFile = new File(oldPath);
        if (oldFile.exists()) {
            renamedFile = new File(oldFile.getParent(), newFolderName);
        }
        if (oldFile.renameTo(renamedFile)) {
            messageHelper.scanFile(renamedFile.getAbsolutePath(), requireActivity());
            progressBar.setVisibility(View.VISIBLE);
            refreshAfterRename();
            return;
        }
        ToastUtil.showSnackbar(requireActivity(), folderRecycler, "Some error occurs 37");
    }

    /**
     * Wires the search toolbar: search opens it, clear empties the text, back leaves search mode,
     * and a watcher reacts to each text change.
     */
    public void setListeners() {
        try {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSearchToolbar(HDMXPlayerMainActivity.this);
                }
            });
            searchClearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchTextField.setText("");
                }
            });
            // Back restores the folder view: search state and results are cleared, the main
            // toolbar and list are shown, and the search list is hidden.
            searchBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HDMXPlayerMainActivity activity = HDMXPlayerMainActivity.this;
                    activity.searchMode = false;
                    activity.mSwipeRefreshLayout.setEnabled(true);
                    activity.searchTextField.setText("");
                    activity.searchList.clear();
                    activity.folderRecycler.setVisibility(View.VISIBLE);
                    activity.mainToolbar.setVisibility(View.VISIBLE);
                    activity.searchToolbar.setVisibility(View.GONE);
                    activity.searchRecycler.setVisibility(View.GONE);
                    Activity act = activity.requireActivity();
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focus = act.getCurrentFocus();
                        // The keyboard is hidden through the focused view's window token, or
                        // through a fresh unattached view when nothing has focus.
                        inputMethodManager.hideSoftInputFromWindow((focus == null ? new View(act) : focus)
                                .getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The now-playing bar returns only if a current video was found, and
                    // updateNowPlaying re-checks it once a resume has happened.
                    if (activity.hasCurrentVideo) {
                        activity.mPlayerLayout.setVisibility(View.VISIBLE);
                    }
                    if (activity.resume) {
                        activity.updateNowPlaying();
                    }
                }
            });
            try {
                searchTextField.addTextChangedListener(new MainActivitySearchWatcher(this));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(requireActivity(), "Some Error Occurs 22");
            }
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 21");
        }
    }

    /**
     * Throws, and only logs, when the fragment is not attached. The result comes back to
     * onActivityResult under SDCARD_REQUEST_CODE_MAIN.
     */
    public final void requestSdCardAccess() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            Object fragmentHost = getHost();
            if (fragmentHost == null) {
                throw new IllegalStateException("Fragment " + this + " not attached to Activity");
            }
            startActivityForResult(intent, SDCARD_REQUEST_CODE_MAIN);
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 17");
        }
    }

    /**
     * Confirms a delete. origin is passed to the Delete button's listener, and Cancel goes to
     * MainActivityRefreshListener.
     */
    public final void confirmDelete(String origin) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.delete_dialog);
            builder.setMessage(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.delete_message);
            MainActivityItemClickListener mainActivityItemClickListener = new MainActivityItemClickListener(this, origin);
            builder.setPositiveButton("Delete", mainActivityItemClickListener);
            MainActivityRefreshListener mainActivityRefreshListener = new MainActivityRefreshListener(this);
            builder.setNegativeButton("Cancel", mainActivityRefreshListener);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The snackbar stays until its OK is pressed, which requests storage permission again.
     */
    public final void showPermissionSnackbar() {
        try {
            Snackbar snackbar = Snackbar.make(containerLayout,
                    app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.req_perm, Snackbar.LENGTH_INDEFINITE);
            View.OnClickListener retryListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryPermission(HDMXPlayerMainActivity.this);
                }
            };
            snackbar.setAction("OK", retryListener);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel clears the selection and the awaiting flags, so a later picker result resumes only
     * an operation asked for after it.
     */
    public final void showSdCardHint() {
        View alertDialogView = requireActivity().getLayoutInflater()
                .inflate(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.layout.hdmxplayerhint_sdcard_dialog,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        TextView tv_sdcard_hint_yes = (TextView) alertDialogView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_sdcard_hint_yes);
        TextView tv_sdcard_hint_cancel = (TextView) alertDialogView.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_sdcard_hint_cancel);
        builder.setView(alertDialogView);
        tv_sdcard_hint_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSdCardPicker(HDMXPlayerMainActivity.this);
                sdCardDialog.dismiss();
            }
        });
        tv_sdcard_hint_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdCardDialog.dismiss();
                awaitingMovePermission = awaitingDeletePermission = awaitingRenamePermission = false;
                resetSelection();
                Toast.makeText(requireActivity(), "Failed", Toast.LENGTH_SHORT).show();
            }
        });
        (sdCardDialog = builder.create()).show();
    }

    /**
     * Static entry that the SD hint's Yes button uses to open the tree picker.
     */
    public static void openSdCardPicker(HDMXPlayerMainActivity activity) {
        activity.requestSdCardAccess();
    }

    /**
     * Lists storage roots from the app-specific external directories by cutting each at
     * "/Android", so "/storage/sd/Android/data/x" gives "/storage/sd". A root is kept when its
     * volume is removable or the primary storage path contains it. detectStorageRoot reads the
     * second entry as the SD card.
     */
    public static String[] getStorageRoots(Context context) {
        String extMemCardRoot = String.valueOf(Environment.getExternalStorageDirectory());
        ArrayList<String> dirs = new ArrayList<>();
        for (File currentDir : context.getExternalFilesDirs(null)) {
            String rootPath = currentDir.getPath().split("/Android")[0];
            if (Environment.isExternalStorageRemovable(currentDir) || extMemCardRoot.contains(rootPath)) {
                dirs.add(rootPath);
            }
        }
        return dirs.toArray(new String[0]);
    }

    /**
     * Writes value under "Fields_main" with apply and then commit; the key argument appears only
     * in the log line.
     */
    public static void saveFieldsPref(Context context, String key, String value) {
        Log.e("Utils1", "Saving:" + key + ":" + value);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Fields_main", value);
        editor.apply();
        editor.commit();
    }

    /**
     * Re-requests storage permission from the snackbar's OK.
     */
    public static void retryPermission(HDMXPlayerMainActivity activity) {
        activity.requestStoragePermission();
    }

    /**
     * Shows the delete confirmation for origin; the selection toolbar calls it with "action".
     */
    public static void confirmDeleteAt(HDMXPlayerMainActivity activity, String origin, int position) {
        activity.confirmDelete(origin);
    }

    /**
     * Rescans 1000 ms after the call, on a Handler of the calling thread's looper. It then hides
     * the progress bar the caller showed and reports the rename.
     */
    public void refreshAfterRename() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                    progressBar.setVisibility(View.GONE);
                    HDMXPlayerMainActivity activity = HDMXPlayerMainActivity.this;
                    ToastUtil.showSnackbar(activity.requireActivity(), activity.folderRecycler, "Folder is Renamed");
                }
            }, 1000L);
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 36");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Creates the dot-prefixed app folder at the primary external storage root if it is missing; a
     * failed mkdir is not reported.
     */
    public final void createHiddenFolder() {
        String storagePath = String.valueOf(Environment.getExternalStorageDirectory());
        File hiddenFolder = new File(storagePath + "/.MyVideoPlayer");
        if (!hiddenFolder.exists()) {
            hiddenFolder.mkdir();
        }
    }

    /**
     * Deletes one folder path. A path on the storageRootName volume goes through the document
     * tree; any other uses deleteRecursive followed by a rescan.
     */
    public final void deleteItem(String path) {
        try {
            if (getVolumeName(path).equalsIgnoreCase(storageRootName)) {
                deleteWithPermission(path);
                return;
            }
            deleteRecursive(new File(path));
            refreshList();
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 15");
        }
    }

    /**
     * Deletes through the document tree. With no persisted permission, the path is kept in
     * deletePath, the flag is set and the SD hint is shown. If the first entry matches the saved
     * URI, the delete runs now; any other grant does nothing.
     */
    public final void deleteWithPermission(String path) {
        try {
            deletePath = path;
            List<UriPermission> uriPermissions = requireActivity().getContentResolver().getPersistedUriPermissions();
            if (uriPermissions.size() <= 0) {
                awaitingDeletePermission = true;
                showSdCardHint();
            } else if (hasSdCardPermission(uriPermissions)) {
                deleteDocumentFile(requireActivity(), uriPermissions.get(0).getUri(), deletePath);
            }
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 16");
        }
    }

    /**
     * Returns the third segment of the canonical parent. "/storage/sd/Movies/a.mp4" has parent
     * "/storage/sd/Movies", which splits to ["", "storage", "sd", "Movies"] and gives "sd"; a
     * folder path such as "/storage/sd/Movies" gives "sd" too. Only IOException is caught, so a
     * parent with fewer segments throws to the caller.
     */
    public String getVolumeName(String path) {
        try {
            volumeName = new File(path).getCanonicalFile().getParent().split(Pattern.quote("/"))[2];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return volumeName;
    }

    public void detectStorageRoot() {
        try {
            if (ToastUtil.isSdCardAvailable(requireActivity())) {
                // Uses the removable volume, getStorageRoots' second root, cut the same way as
                // getVolumeName, so the two can be compared with equalsIgnoreCase. Without an SD
                // card the field is left unset.
                storageRootName = getStorageRoots(requireActivity())[1].split(Pattern.quote("/"))[2];
            }
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 3");
        }
    }

    /**
     * Also stores the target in renamedFile, so renameSdFile can rescan it after the rename.
     */
    public final File buildRenamedFile(String path, String newFolderName) {
        return renamedFile = new File(new File(path).getParent(), newFolderName);
    }

    /**
     * Wires the now-playing bar and the selection toolbar buttons.
     */
    public final void setClickListeners() {
        try {
            mPlayerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HDMXPlayerMainActivity activity = HDMXPlayerMainActivity.this;
                    // A running floating player is stopped before the full player opens.
                    if (isServiceRunning(activity, activity.requireActivity())) {
                        requireActivity().stopService(new Intent(requireActivity(), HDMXPlayerFloatingService.class));
                    }
                    startActivity(new Intent(requireActivity(), HDMXPlayerPlayer.class));
                }
            });
            deleteSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "action" makes the delete apply to the whole selection.
                    confirmDeleteAt(HDMXPlayerMainActivity.this, "action", 0);
                }
            });
            cancelSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetSelection();
                }
            });
            menuActionToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(HDMXPlayerMainActivity.this, v);
                }
            });
            unlockSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLockConfirm(HDMXPlayerMainActivity.this);
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 10");
        }
    }

    /**
     * Handles the storage request. A rationale snackbar appears for each permission that needs
     * one, then the results are read in request order, index 0 for write and 1 for read. Write
     * granted creates the hidden folder, and read granted runs setup through initViews. Example:
     * write denied and read granted gives setup without the folder. An empty result array throws
     * and shows the error toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (requestCode == permissionRequestCode) {
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
                        showPermissionSnackbar();
                    }
                }
                if (requestCode == 100 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createHiddenFolder();
                }
                if (requestCode == 100 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showNotificationDialog();
                    // loading is set again so that onResume can refresh the now-playing bar after
                    // this setup.
                    loading = true;
                    initViews();
                }
                return;
            }
            // Results under any other code are only counted; the snackbar appears on the first.
            if (++permissionDenials == 1) {
                showPermissionSnackbar();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(requireActivity(),
                    getString(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.some_error) + "9");
        }
    }

    /**
     * Uses the same permission branches as deleteWithPermission. When the picker is needed,
     * onActivityResult later moves privateVideos instead of this argument, so both callers here
     * fill privateVideos first.
     */
    public final void moveToSdCard(ArrayList<VideoItem> videoList) {
        try {
            List<UriPermission> uriPermissions = requireActivity().getContentResolver().getPersistedUriPermissions();
            if (uriPermissions.size() <= 0) {
                awaitingMovePermission = true;
                showSdCardHint();
            } else if (hasSdCardPermission(uriPermissions)) {
                moveVideosToSdCard(videoList, uriPermissions.get(0).getUri());
            }
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 41");
        }
    }

    /**
     * Builds the dot-prefixed sibling, records it in lockedPath before the rename, and returns
     * File.renameTo's result.
     */
    public boolean hideFile(File file) {
        File hiddenFile = null;
        try {
            if (file.exists()) {
                hiddenFile = new File(file.getParent(), "." + file.getName());
                try {
                    lockedPath = hiddenFile.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(requireActivity(), "Some Error Occurs 44");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(requireActivity(), "Some Error Occurs 45");
        }
        return file.renameTo(hiddenFile);
    }

    /**
     * Routes by folderPath's volume. For the SD volume, it copies the videos into privateVideos,
     * which the picker result reads, and then calls moveToSdCard; on any other volume, it renames
     * them in place.
     */
    public final void lockVideosSelectedFolder(ArrayList<VideoItem> videoList) {
        try {
            if (getVolumeName(folderPath).equalsIgnoreCase(storageRootName)) {
                if (videoList != null && privateVideos != null) {
                    privateVideos.clear();
                    privateVideos.addAll(videoList);
                }
                moveToSdCard(videoList);
                return;
            }
            lockVideos(videoList);
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 39");
        }
    }

    /**
     * Creates the lists and helpers that setup needs. It reads menuButton, so bindViews must run
     * first, and it must precede loadVideos, which clears these lists.
     */
    public final void initFields() {
        messageHelper = new ToastUtil();
        allVideos = new ArrayList<>();
        folderNames = new ArrayList<>();
        folderPaths = new ArrayList<>();
        settings = new PrefsHelper(requireActivity());
        selectedPaths = new ArrayList<>();
        folderVideos = new ArrayList<>();
        matchedVideos = new ArrayList<>();
        lockedItems = new ArrayList<>();
        otherVideos = new ArrayList<>();
        privateVideos = new ArrayList<>();
        verticalDecoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        sdCardUriChecker = new SdCardUriChecker();
        itemCount = new ArrayList<>();
        folderSize = new ArrayList<>();
        viewMode = settings.getViewMode();
        // The layout icon shows the saved layout, as the toggle sets it on each tap.
        menuButton.setImageResource(viewMode == 1 ? app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.drawable.ic_grid_view : app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.drawable.ic_list_view);
        folderList = new ArrayList<>();
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Looks up every view this fragment drives in the inflated root.
     */
    public final void bindViews(View container) {
        folderRecycler = (RecyclerView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.rv_main);
        mSwipeRefreshLayout = (SwipeRefreshLayout) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.srl_main);
        mainMenuButton = (ImageView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_toolbar_main);
        menuButton = (ImageView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_toolbar);
        adImage = (ImageView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_ad);
        mPlayerLayout = (RelativeLayout) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.rl_player);
        titleText = (TextView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_videoTitle_main);
        durationText = (TextView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_duration_main);
        thumbnail = (ImageView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_videoThumb_main);
        noVideoTextMain = (TextView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_main_noVideo);
        actionModeToolbar = (RelativeLayout) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.rl_tbMain_actionMode);
        mainToolbar = (RelativeLayout) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.rl_tbMain);
        menuActionToolbar = (ImageView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_tbMain_actionMore);
        cancelSelection = (ImageView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_tbMainAction_Close);
        deleteSelection = (ImageView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_tbMain_actionDelete);
        selectionInfoText = (TextView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_tbMainSelected);
        searchButton = (ImageView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_tbMain_OpenSearch);
        searchBackButton = (ImageView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_tbMainSearch_back);
        searchClearButton = (ImageView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_tbMainSearch_close);
        searchToolbar = (RelativeLayout) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.rl_tbMainSearch);
        searchTextField = (EditText) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.et_tbMainSearch);
        searchRecycler = (RecyclerView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.rv_search_main);
        privateFolderSelect = (ImageView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_tbMainPrivateFolder);
        unlockSelection = (ImageView) container.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.img_tbMain_hideMultiple);
    }

    /**
     * Compares only the first persisted permission with the saved SD URI. Callers check that the
     * list is not empty first, since get(0) would throw.
     */
    public boolean hasSdCardPermission(List<UriPermission> list) {
        return list.get(0).getUri().toString().equals(settings.getSdCardUri());
    }

    /**
     * Uses the same confirm texts as showLockConfirm but the options-sheet listeners; the dialog
     * is kept in lockDialog.
     */
    public final void showHideDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.lock_conform);
            builder.setMessage(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.lock_conform_desc);
            builder.setPositiveButton(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.ok, new MainActivityChoiceListener(this));
            builder.setNegativeButton(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.cancel, new MainActivityDismissListener(this));
            (lockDialog = builder.create()).show();
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 38");
        }
    }

    /**
     * The folder at position in the shown (sorted) list: its name, the number of videos under the
     * title, its location and the videos' total size, in the video list's properties layout.
     */
    public final void showProperties(int position) {
        FolderItem folder = folderList.get(position);
        View view = getLayoutInflater().inflate(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.layout.hdmxplayerdialog_properties, null);
        ((TextView) view.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_propDialog_title)).setText(folder.name);
        ((TextView) view.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_propDialog_file_type)).setText(String.format("%s videos", folder.videoCount));
        ((TextView) view.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_propDialog_valueName)).setText(folder.name);
        ((TextView) view.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_propDialog_valueLocation)).setText(folder.path);
        view.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_propDialog_valueDate).setVisibility(View.GONE);
        ((TextView) view.findViewById(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.tv_propDialog_valueSize)).setText(MainListAdapter.formatSize(folder.size));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(view);
        builder.setPositiveButton(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.ok, null);
        builder.create().show();
    }

    /**
     * Posts the rescan to the swipe layout's queue, so it runs on the UI thread after the current
     * work. reloadData runs synchronously, so the spinner is on only while it runs.
     */
    public void refreshList() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                reloadData(HDMXPlayerMainActivity.this);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void restartActivity() {
        Intent intent = requireActivity().getIntent();
        requireActivity().overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        requireActivity().finish();
        requireActivity().overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Renames the resolved document to the new name. On success the new path is rescanned and a
     * refresh follows a second later; otherwise a snackbar reports the error.
     */
    public final void renameSdFile(DocumentFile treeDocumentFile, String oldPath, String newFolderName) {
        try {
            if (treeDocumentFile.renameTo(buildRenamedFile(oldPath, newFolderName).getName())) {
                messageHelper.scanFile(renamedFile.getAbsolutePath(), requireActivity());
                progressBar.setVisibility(View.VISIBLE);
                refreshAfterRename();
                return;
            }
            ToastUtil.showSnackbar(requireActivity(), folderRecycler, "some Error occurs 34");
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 35");
        }
    }

    /**
     * The status bar is always recoloured with onResume's 0.9 darkening. The navigation bar is
     * recoloured only when checked, and unchecking leaves it as it is.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId()
                == app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.id.checkBox_navtheme) {
            int color = sharedPrefs.getInt("color", -1499549);
            // The saved flag is what onResume checks before tinting the navigation bar.
            prefsEditor.putBoolean("checked", isChecked);
            prefsEditor.apply();
            int darkenedColor = Color.argb(Color.alpha(color),
                    Math.min(Math.round(Color.red(color) * 0.9f), 255),
                    Math.min(Math.round(Color.green(color) * 0.9f), 255),
                    Math.min(Math.round(Color.blue(color) * 0.9f), 255));
            requireActivity().getWindow().setStatusBarColor(darkenedColor);
            if (isChecked) {
                requireActivity().getWindow().setNavigationBarColor(darkenedColor);
            }
        }
    }

    /**
     * Resolves oldPath in the tree with the same three-segment skip as deleteDocumentFile, then
     * renames; if a segment is not found, the rename is skipped silently.
     */
    public final void renameWithUri(Uri sdCardUri, String oldPath, String newFolderName) {
        try {
            DocumentFile document = DocumentFile.fromTreeUri(requireActivity(), sdCardUri);
            String[] segments = new File(oldPath).getPath().split("\\/");
            for (int i = 3; i < segments.length; i++) {
                if (document != null) {
                    document = document.findFile(segments[i]);
                }
            }
            if (document != null) {
                renameSdFile(document, oldPath, newFolderName);
            }
        } catch (Exception e) {
            ErrorLogger.log(e, this, "Some Error Occurs 33");
        }
    }

    /**
     * Asks only when write permission is missing and no rationale is due. Write comes before read,
     * and onRequestPermissionsResult reads the grant results in that order.
     */
    public final void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(requireActivity(),
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"}, permissionRequestCode);
        }
    }

    /**
     * Shows the selection count. 0 uses the zero_item string, and other counts use MessageFormat
     * text such as "3  items selected". MessageFormat groups digits by locale, so 1200 may read
     * "1,200".
     */
    public void updateSelectionCount(int selectedItemCount) {
        if (selectedItemCount == 0) {
            try {
                selectionInfoText.setText(app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R.string.zero_item);
                return;
            } catch (Exception e) {
                ErrorLogger.log(e, this, "Some Error Occurs 20");
                return;
            }
        }
        selectionInfoText.setText(MessageFormat.format("{0}  items selected", Integer.valueOf(selectedItemCount)));
    }
}
