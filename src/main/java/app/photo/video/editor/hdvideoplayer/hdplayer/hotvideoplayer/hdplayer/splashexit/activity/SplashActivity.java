/*
 * Runs the splash screen: a fading start button, a three-column grid of app entries and buttons
 * that open the launcher, the store rating page, a "more" link and the privacy page. On creation
 * it checks the storage permissions and starts VersionCheckTask, which compares the installed
 * version name with one read from the store web page and may offer an update dialog. The first
 * list that AppListLoader.AppListCallback delivers fills the grid, and both lists are kept in
 * AppConfig. A connectivity receiver is registered in onResume and unregistered in onPause. Back
 * opens ExitActivity, and this screen closes only when that activity returns RESULT_OK.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.splashexit.activity;

import org.jsoup.Connection;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.LauncherActivity;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.splashexit.reciever.NetworkChangeReceiver;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.jsoup.Jsoup;

import listeners.AnimationListener;
import listeners.LaterClickListener;
import listeners.UpdateClickListener;

import adapter.AppListAdapter2;

import config.AppConfig;

import model.AppInfo;

import loader.AppListLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity implements AppListLoader.AppListCallback, View.OnClickListener {

    /**
     * Replaced by a new receiver on each onResume and unregistered in onPause, so each
     * registration has exactly one matching unregister.
     */
    public NetworkChangeReceiver networkReceiver;
    public AppListLoader appListLoader;
    public RecyclerView appRecycler;
    public ImageView startButton, rateButton, moreButton;
    public TextView updateView, laterView;
    /**
     * Filled in onCreate from the package info and compared as a plain string with the store
     * version in onPostExecute.
     */
    public String versionName;
    /**
     * Static, so one value is shared by every instance; the update dialog is shown only while it
     * equals "0".
     */
    public static String adState="0";
    public AppListAdapter2 appAdapter;
    public ImageView bannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_splash);
        appListLoader = new AppListLoader();
        appRecycler = findViewById(R.id.rvApplist);
        bannerView = findViewById(R.id.bannerImg);
        startButton = findViewById(R.id.iv_start);
        rateButton = findViewById(R.id.iv_rate);
        moreButton = findViewById(R.id.iv_more);
        startButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);

        // Fades the start button from fully transparent to opaque over 500 ms, beginning 50 ms
        // after start; the listener is handed this activity and the same animation object.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        animation.setStartOffset(50);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new AnimationListener(this, animation));
        startButton.startAnimation(animation);

        appRecycler.setHasFixedSize(true);
        // Three columns, laid out vertically and not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        appRecycler.setLayoutManager(layoutManager);

        // runtime storage permissions on Android 6.0 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermissions();
        }
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs the store check off the main thread; the result comes back in onPostExecute.
        new VersionCheckTask().execute();
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1000 is handled here, the code checkStoragePermissions uses. Both
        // entries are seeded with PERMISSION_GRANTED, so a permission absent from this result
        // counts as granted.
        if (requestCode == 1000) {
            Map<String, Integer> perms = new HashMap<>();
            // Initial
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

            if (grantResults.length > 0) {
                // Results overwrite the seeded entries one by one; an empty grantResults, as from
                // an interrupted request, skips the whole check.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("SplashActivityOLd", "sms & location services permission granted");
                } else {
                    Log.e("SplashActivityOLd", "Some permissions are not granted ask again ");
                    // Android returns false here once the user has chosen not to be asked again,
                    // so in that case no dialog appears and nothing else happens.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only OK asks again, by re-running checkStoragePermissions;
                                // Cancel just closes the dialog.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        retryStoragePermission(SplashActivity.this);
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SplashActivity.this);
                        alertBuilder.setMessage("Storage Permission required for this app");
                        alertBuilder.setPositiveButton("OK", onClickListener);
                        alertBuilder.setNegativeButton("Cancel", onClickListener);
                        alertBuilder.create().show();
                    }
                }
            }
        }
    }

    /**
     * Static wrapper so the dialog listener can re-run the check; the listener ignores the
     * returned value.
     */
    public static boolean retryStoragePermission(SplashActivity context) {
        return context.checkStoragePermissions();
    }


    /**
     * Returns true when both storage permissions are held. Otherwise it requests the missing ones
     * under code 1000 and returns false at once, without waiting for the user. Below Android 6.0
     * both values stay PERMISSION_GRANTED, so it returns true.
     */
    public final boolean checkStoragePermissions() {
        int stRead = PackageManager.PERMISSION_GRANTED;
        int stWrite = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            stWrite = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            stRead = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        // Any value other than PERMISSION_GRANTED counts as not granted.
        if (stWrite != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (stRead != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!listPermissionsNeeded.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1000);
            return false;
        }
        return true;
    }


    /**
     * Builds a fresh adapter on every call and makes the grid visible, so a later call replaces
     * whatever the grid showed before.
     */
    public final void showAppGrid(ArrayList<AppInfo> applist) {
        appRecycler.setVisibility(View.VISIBLE);
        appAdapter = new AppListAdapter2(this, applist);
        appRecycler.setAdapter(appAdapter);
    }


    @Override
    public void onAppListLoaded(ArrayList<AppInfo> applist, boolean isSecondList) {
        if (!isSecondList) {
            if (applist == null || applist.size() <= 0) applist = new ArrayList<>();
            AppConfig.appList = applist;
            showAppGrid(applist);
        } else {
            if (applist == null || applist.size() <= 0) applist = new ArrayList<>();
            AppConfig.secondAppList = applist;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_start:
                // Opens the launcher without finishing this screen, so Back from there returns
                // here.
                Intent intent = new Intent(this, LauncherActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_rate:
                // The market scheme needs a store app; without one, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_more:
                // Needs a network and a non-empty AppConfig.moreUrl; if either is missing, or
                // startActivity throws anything, the user gets the same connection toast.
                if (AppConfig.isNetworkAvailable(this)) {
                    try {

                        if (AppConfig.moreUrl != null && !AppConfig.moreUrl.equals("")) {

                            Uri moreuri = Uri.parse(AppConfig.moreUrl);
                            Intent goAppIntent = new Intent(Intent.ACTION_VIEW, moreuri);
                            startActivity(goAppIntent);

                        } else {
                            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_privacy:
                startActivity(new Intent(this, WebActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1023, the one onBackPressed uses, has an effect here, and it finishes this
        // screen when ExitActivity reports RESULT_OK.
        if ((requestCode == 1020) && (resultCode == Activity.RESULT_OK)) {

        } else if ((requestCode == 1023) && (resultCode == Activity.RESULT_OK)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close this screen directly; the decision is left to ExitActivity through
        // onActivityResult.
        Intent intent = new Intent(this, ExitActivity.class);
        startActivityForResult(intent, 1023);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is given this activity, and a new one is created on every resume.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }


    /**
     * Fetches the store version on a background thread; onPostExecute then decides on the main
     * thread whether to offer an update.
     */
    public class VersionCheckTask extends AsyncTask<Void, Void, String> {
        VersionCheckTask() {
        }

        @Override
        public String doInBackground(Void... params) {
            String storeVersion = null;
            try {
                // Times out after 30 seconds; the two headers make the request look like it comes
                // from a desktop browser.
                Connection connection = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=it");
                connection.timeout(30000);
                connection.header("User-Agent", "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                connection.header("Referer", "http://www.google.com");
                // Takes the eighth element matching the selector. A network failure, a changed
                // page or fewer than eight matches throws, the exception is swallowed and null is
                // returned.
                storeVersion = connection.get().select(".hAyfc .htlgb").get(7).text();

            } catch (Exception e) {
            }

            return storeVersion;
        }

        @Override
        public void onPostExecute(String storeVersion) {
            super.onPostExecute(storeVersion);
            Log.e("update1", "" + versionName);
            Log.e("update1", "" + storeVersion);
            // Versions are compared as exact strings, so installed "1.0" with store "1.1" shows
            // the dialog, equal strings do not, and "1.0" against "1.0.0" also counts as
            // different.
            if (storeVersion != null && !storeVersion.isEmpty()) {
                if (!versionName.equals(storeVersion)) {
                    Log.e("update1", "Current version " + versionName + "playstore version " + storeVersion);
                    final Dialog dialog = new Dialog(SplashActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.ad_update_dailog);
                    // Keeps the dialog's two buttons in the activity's fields.
                    laterView = dialog.findViewById(R.id.letterBtn);
                    updateView = dialog.findViewById(R.id.updateBtn);

                    // Both listeners receive this task, not the activity, along with the dialog
                    // they act on.
                    laterView.setOnClickListener(new LaterClickListener(this, dialog));
                    updateView.setOnClickListener(new UpdateClickListener(this, dialog));


                    // The dialog is built either way but shown only while adState is "0" and this
                    // screen is still open.
                    if(adState.equals("0") && !isFinishing() && !isDestroyed())
                    {
                        dialog.show();

                        Log.e("aks", "open");
                    }
                    else
                    {

                        Log.e("aks", "close");
                    }

                }
            }
            Log.e("update", "Current version " + versionName + "playstore version " + storeVersion);
        }
    }


}
