/*
 * Hosts the main screen: a toolbar with a navigation drawer, a panel for the last played video,
 * and a fragment area, R.id.mainframe, holding the HDMXPlayerMainActivity folder list. onCreate
 * checks storage permissions and wires the drawer and the player panel. onResume installs the
 * folder fragment when needed and tints the toolbar, the status bar and, optionally, the
 * navigation bar from the saved "color" and "checked" preferences. Drawer taps go through
 * DrawerItemClickListener to selectDrawerItem. The theme dialog registers this activity as its
 * checkbox listener, so onCheckedChanged relies on the prefs and editor that the dialog sets up.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.classes.HDMXPlayerFloatingService;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.fragment.HDMXPlayerSettings;

import com.bumptech.glide.Glide;

import config.AppConfig;

import drawer.DrawerAdapter;
import drawer.DrawerItem;

import app.ui.listeners.MainActivityColorPickerLauncher;

import models.VideoItem;

import helpers.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class LauncherActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

	//TextView
	public TextView titleView;
	public TextView durationView;
	/**
	 * Holds the URI of the banner image from the latest Share action; being static, it outlives
	 * any one instance of this activity.
	 */
	public static Uri sharedImageUri;

	//LinearLayout
	public LinearLayout topLayout;

	//ListView
	public ListView drawerList;

	//RelativeLayout
	public RelativeLayout playerLayout;

	//DrawerLayout
	public DrawerLayout drawerLayout;

	//ImageView
	public ImageView thumbnailView;

	//Toolbar
	public Toolbar toolbar;

	//DrawerToggle
	public ActionBarDrawerToggle drawerToggle;

	//Alert Dialog
	public AlertDialog themeDialog;

	//String Array
	public String[] drawerItems;

	//Fragments
	public FragmentTransaction fragmentTransaction;

	//Preferences
	public PrefsHelper playerPrefs;

	//Shared Preferences
	public SharedPreferences prefs;
	/**
	 * Assigned only when the theme dialog opens in selectDrawerItem; onCheckedChanged writes
	 * through it, which works because the checkbox listener is attached in that same step.
	 */
	public SharedPreferences.Editor prefsEditor;

	//ArrayList
	public ArrayList<VideoItem> videoList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		// Both storage permissions must already be granted for initStorage to run now; otherwise
		// they are requested with code 1 and onRequestPermissionsResult decides later.
		boolean permsGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		if (!permsGranted) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
		} else {
			initStorage();
		}

		//Layouts
		topLayout = findViewById(R.id.rl_top);

		//DrawerViews
		drawerList = findViewById(R.id.left_drawer);
		drawerLayout = findViewById(R.id.drawer_layout);

		//ArrayList
		videoList = new ArrayList<>();

		//PrefsHelper
		playerPrefs= new PrefsHelper(LauncherActivity.this);

		//Layouts
		titleView = findViewById(R.id.tv_videoTitle_main);
		durationView = findViewById(R.id.tv_duration_main);
		thumbnailView = findViewById(R.id.img_videoThumb_main);
		playerLayout = findViewById(R.id.rl_player);

		//Strings
		getTitle();

		//StringArray
		drawerItems = getResources().getStringArray(R.array.navigation_drawer_items_array);
		toolbar = findViewById(R.id.toolbar);

		// Setting toolbar to action bar
		setSupportActionBar(toolbar);

		// Show home button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Array order sets the drawer positions: indexes 0 to 5 must match the cases in
		// selectDrawerItem, so inserting or reordering an item changes which action a tap runs.
		DrawerItem[] drawerItemsIcon = new DrawerItem[6];

		drawerItemsIcon[0] = new DrawerItem(R.drawable.ic_drawer_folder, "Local");
		drawerItemsIcon[1] = new DrawerItem(R.drawable.ic_drawer_setting, "Settings");
		drawerItemsIcon[2] = new DrawerItem(R.drawable.ic_drawer_theme, "Theme");
		drawerItemsIcon[3] = new DrawerItem(R.drawable.ic_drawer_rate, "Rate");
		drawerItemsIcon[4] = new DrawerItem(R.drawable.ic_drawer_share, "Share");
		drawerItemsIcon[5] = new DrawerItem(R.drawable.ic_drawer_more, "More");

		// Setting toolbar title
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		DrawerAdapter adapter = new DrawerAdapter(this, R.layout.list_view_item_row, drawerItemsIcon); // set List Adapter

		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener());

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);

		drawerLayout.setDrawerListener(drawerToggle);
		// Brings the toggle's icon in line with the drawer's current open or closed state right
		// after it is attached.
		drawerToggle.syncState();

		// An empty saved path means nothing has been played; otherwise the first list item whose
		// path contains the saved path fills the panel.
		if (!playerPrefs.getLastVideoPath().equalsIgnoreCase("")) {
			String videoPath = playerPrefs.getLastVideoPath();
			for (VideoItem videoItem : videoList) {
				String curVideoPath = videoItem.path;
				if (curVideoPath != null) {
					if (curVideoPath.contains(videoPath)) {
						String videoTitle = new File(playerPrefs.getLastVideoPath()).getName();
						// The title is cut at the first dot, so a file named clip.final.mp4 shows
						// as clip.
						titleView.setText(videoTitle.substring(0, videoTitle.indexOf(".")));
						Glide.with(LauncherActivity.this)
								.load(playerPrefs.getLastVideoPath())
								.into(thumbnailView);
						// Joins the saved position and the total length with a slash.
						durationView.setText(String.format("%s/%s", playerPrefs.getVideoDuration(), playerPrefs.getTotalDuration()));
						break;
					}
				}
			}
		}

		playerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The floating service, found by class name in isServiceRunning, is stopped before
				// the full-screen player opens, so only one of the two is left running.
				if (isServiceRunning(LauncherActivity.this)) {
					stopService(new Intent(LauncherActivity.this, HDMXPlayerFloatingService.class));
				}
				startActivity(new Intent(LauncherActivity.this, HDMXPlayerPlayer.class));
			}
		});
	}

	/**
	 * Lets the drawer toggle consume taps on the toolbar's home button; any other item falls
	 * through to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Activate the navigation drawer toggle
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				// Both flags are read from grantResults[0], the first requested permission,
				// WRITE_EXTERNAL_STORAGE, so that result alone decides; when it is granted,
				// initStorage is called at both checks.
				if (grantResults.length > 0) {
					boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						initStorage();
					}
					boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						initStorage();
					}
					// When the first result is a denial, the same two permissions are requested
					// again with code 1.
					if (writeAccepted && readAccepted) {
					} else {
						ActivityCompat.requestPermissions(LauncherActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
					}
				}
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Created up front but used only when the check below finds no usable folder list in the
		// frame.
		Fragment fragment = new HDMXPlayerMainActivity();
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.mainframe);

		// Inserting Fragment
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// A new folder list only where none is set up: the first resume, or the one after the
		// storage grant. One that is set up stays, so a folder picker's answer reaches it, and it
		// rescans its folders on resume.
		if (!(shown instanceof HDMXPlayerMainActivity) || ((HDMXPlayerMainActivity) shown).folderList == null) {
			fragmentTransaction.replace(R.id.mainframe, fragment);
		}
		fragmentTransaction.commit();

		prefs = PreferenceManager.getDefaultSharedPreferences(LauncherActivity.this);
		// The "color" preference, read with -1499549 as its default, tints the toolbar, and a
		// darker shade of it tints the status bar.
		int navbarcolor = prefs.getInt("color", -1499549);
		toolbar.setBackgroundColor(navbarcolor);//------Top color

		//---Status Bar Color
		int alpha = Color.alpha(navbarcolor);
		// Each channel is scaled by 0.9 and rounded while alpha is kept, which darkens the colour:
		// a channel of 255 becomes round(229.5) = 230 and one of 100 becomes 90, so the cap at 255
		// is never reached with this factor.
		int red = Math.min(Math.round(Color.red(navbarcolor) * 0.9f), 255);
		int green = Math.min(Math.round(Color.green(navbarcolor) * 0.9f), 255);
		int blue = Math.min(Math.round(Color.blue(navbarcolor) * 0.9f), 255);
		getWindow().setStatusBarColor(Color.argb(alpha, red, green, blue));

		// The navigation bar gets the same shade only when the "checked" preference is true;
		// otherwise it keeps the window's current colour.
		if (prefs.getBoolean("checked", false)) {
			getWindow().setNavigationBarColor(Color.argb(alpha, red, green, blue));
		}
	}

	/**
	 * Runs when storage access is granted; all it does is store the app name from resources as the
	 * app title in AppConfig.
	 */
	public final void initStorage() {
		AppConfig.setAppTitle(getResources().getString(R.string.app_name));
	}

	@Override
	public void onBackPressed() {
		// Back closes the activity directly, even while the drawer is open.
		finish();
	}

	/**
	 * Handles only the theme dialog's navigation-bar checkbox: the choice is saved as "checked"
	 * and applied at once, using the darkened colour when on and transparent when off.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.checkBox_navtheme:
				// Uses the prefs and prefsEditor set in selectDrawerItem case 2; the same 0.9
				// darkening as in onResume keeps the navigation bar matching the status bar.
				int navbarcolor = prefs.getInt("color", -1499549);
				prefsEditor.putBoolean("checked", isChecked);
				prefsEditor.apply();
				//---Navigation Bar Color
				int alpha = Color.alpha(navbarcolor);
				int red = Math.min(Math.round(Color.red(navbarcolor) * 0.9f), 255);
				int green = Math.min(Math.round(Color.green(navbarcolor) * 0.9f), 255);
				int blue = Math.min(Math.round(Color.blue(navbarcolor) * 0.9f), 255);
				if (isChecked) {
					getWindow().setNavigationBarColor(Color.argb(alpha, red, green, blue));
				} else {
					getWindow().setNavigationBarColor(Color.TRANSPARENT);
				}
				break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_player:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// Drawer item click listener

	/**
	 * Listener class for Drawer Item Click Event
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		/**
		 * Forwards the tapped row's position, 0 to 5, to selectDrawerItem.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectDrawerItem(position); // call selectDrawerItem method
		}
	}

	/**
	 * Main Drawer item selection method
	 */
	private void selectDrawerItem(int position) {
		// Only position 0 yields a fragment; the other positions start an activity, show a dialog
		// or share, and leave this null.
		Fragment fragment = null;
		switch (position) {
			case 0:
				fragment = new HDMXPlayerMainActivity();
				break;
			case 1:
				startActivity(new Intent(LauncherActivity.this, HDMXPlayerSettings.class));
				overridePendingTransition(R.anim.enter1, R.anim.enter2);
				break;
			case 2:
				// Builds the theme dialog: the checkbox starts from the saved "checked" value, and
				// both the title's background and the palette button show the saved colour.
				LayoutInflater layoutInflater = getLayoutInflater();
				View dialogView = layoutInflater.inflate(R.layout.hdmxplayertheme_dialog, null);
				prefs = PreferenceManager.getDefaultSharedPreferences(LauncherActivity.this);
				prefsEditor = prefs.edit();
				CheckBox navtheme = dialogView.findViewById(R.id.checkBox_navtheme);
				if (prefs.getBoolean("checked", false)) {
					navtheme.setChecked(true);
				} else {
					navtheme.setChecked(false);
				}
				// Registered after setChecked, so setting the initial state does not fire
				// onCheckedChanged and rewrite the preference.
				navtheme.setOnCheckedChangeListener(LauncherActivity.this);
				TextView colorPrimary = dialogView.findViewById(R.id.tv_themetitle);
				colorPrimary.getBackground().setColorFilter(prefs.getInt("color", -1499549), PorterDuff.Mode.SRC_IN);
				ImageButton colorPalette = dialogView.findViewById(R.id.imageView_primarycolor);
				colorPalette.setBackgroundColor(prefs.getInt("color", -1499549));
				colorPalette.setOnClickListener(new MainActivityColorPickerLauncher(LauncherActivity.this, LauncherActivity.this, colorPalette, colorPrimary));

				//Builder
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LauncherActivity.this, R.style.CustomAlertDialog);
				dialogBuilder.setView(dialogView);
				themeDialog = dialogBuilder.create();
				themeDialog.show();
				break;
			case 3:
				// Start the activity.
				Uri marketUri = Uri.parse("market://details?id="+getPackageName());
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				try {
					startActivity(marketIntent);
					overridePendingTransition(R.anim.enter1, R.anim.enter2);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
				}
				break;
			case 4:
				// Writes the banner image as a full-quality PNG to image.png in the external
				// cache, replacing any earlier copy; any failure while writing is rethrown
				// unchecked.
				Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
				File file = new File(getExternalCacheDir() + "/"+"image.png");
				try {
					FileOutputStream out = new FileOutputStream(file);
					icon.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*"); shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
				// From Android M on, the file is shared through a FileProvider whose authority is
				// the package name plus ".provider", which must match a provider declared for the
				// app; older versions pass a plain file URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {sharedImageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
				} else { sharedImageUri = Uri.fromFile(file); } shareIntent.putExtra(Intent.EXTRA_STREAM, sharedImageUri);
				startActivity(Intent.createChooser(shareIntent, "Share Image using"));
				break;
			case 5:
				// Acts only when AppConfig reports the device online; a missing or empty
				// AppConfig.url, or any exception while opening it, shows the connection toast,
				// and when offline nothing happens.
				if (AppConfig.isOnline(LauncherActivity.this)) { try { if (AppConfig.url != null && !AppConfig.url.equals("")) {
					Intent moreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.url));
					startActivity(moreIntent);
				} else { Toast.makeText(LauncherActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show(); } } catch (Exception e) {
					Toast.makeText(LauncherActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
				}}
				break;
		}
		// After every action but Local, fragment is null, so this logs the error message and the
		// drawer stays open.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.mainframe, fragment);
			ft.commit();
			drawerList.setItemChecked(position, true); // update selected item and title, then close the drawer
			drawerList.setSelection(position);
			// Only position 0 reaches this point, so the title is the first entry of the drawer
			// string array.
			setTitle(drawerItems[position]);
			drawerLayout.closeDrawer(drawerList, true);
		} else {
			// error in creating fragment
			// message for error creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	/**
	 * Reports whether HDMXPlayerFloatingService appears among the running services, matching by
	 * class name; Integer.MAX_VALUE puts no limit on how many are listed.
	 */
	public static boolean isServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (HDMXPlayerFloatingService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
