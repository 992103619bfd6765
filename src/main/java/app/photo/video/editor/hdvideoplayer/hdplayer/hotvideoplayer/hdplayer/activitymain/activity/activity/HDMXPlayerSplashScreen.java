/*
 * Loads the native library, shows the splash layout, then hands straight over to SplashActivity
 * and closes itself, so Back from there does not return to this screen.
 */
package app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.splashexit.activity.SplashActivity;

public class HDMXPlayerSplashScreen extends AppCompatActivity {
	static {
		// Runs once when the class is first loaded, before any instance exists, so the library is
		// present before onCreate.
		System.loadLibrary("native-lib");
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hdmxplayeractivitysplash_screen);
		startActivity(new Intent(this, SplashActivity.class));
		finish();
	}
}
