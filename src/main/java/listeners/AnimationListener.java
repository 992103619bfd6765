/*
 * Makes the splash screen's start button visible when the fade-in ends. Start and repeat do
 * nothing, and the animation passed to the constructor is not kept.
 */
package listeners;

import android.view.View;
import android.view.animation.Animation;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.splashexit.activity.SplashActivity;

/** Follows the start button's fade-in on the splash screen. */
public class AnimationListener implements Animation.AnimationListener {
    public final SplashActivity activity;

    public AnimationListener(SplashActivity activity, Animation animation) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * The activity's startButton must exist by the time the animation ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // The button stays shown once faded in.
        activity.startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
