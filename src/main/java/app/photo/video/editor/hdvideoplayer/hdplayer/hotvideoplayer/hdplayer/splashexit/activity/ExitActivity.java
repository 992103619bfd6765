/*
 * Lays out secondAppList in a three-column grid through AppListAdapter2 and returns the user's
 * answer to the caller as the activity result. A null list is swapped for an empty one, so the
 * grid simply shows nothing. Any button other than Yes leaves the result unset, which the caller
 * receives as RESULT_CANCELED.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.splashexit.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;

import adapter.AppListAdapter2;
import config.AppConfig;
import model.AppInfo;

/**
 * Opened by Back on the splash screen: shows the second promoted-apps list and asks whether to
 * leave. Yes answers RESULT_OK, which closes the splash screen; No just closes this screen.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener {
    public RecyclerView appRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity_screen);
        ArrayList<AppInfo> apps = AppConfig.secondAppList != null ? AppConfig.secondAppList : new ArrayList<AppInfo>();
        appRecycler = findViewById(R.id.exit_app_list);
        appRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        appRecycler.setAdapter(new AppListAdapter2(this, apps));
        findViewById(R.id.exit_yes).setOnClickListener(this);
        findViewById(R.id.exit_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exit_yes) {
            // Set before finish so that the caller receives it.
            setResult(RESULT_OK);
        }
        finish();
    }
}
