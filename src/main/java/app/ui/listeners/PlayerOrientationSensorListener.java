/*
 * Sensor listener that sorts each reading into one of two states by its y-axis value. When the
 * state changes and the player is not locked, it clears the player's orientationChanged flag.
 * lastState keeps the previous state between events.
 */
package app.ui.listeners;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.activitymain.activity.activity.HDMXPlayerPlayer;

public class PlayerOrientationSensorListener implements SensorEventListener {
    public final HDMXPlayerPlayer player;
    public int lastState;

    public PlayerOrientationSensorListener(HDMXPlayerPlayer player) {
        this.player = player;
        // -1 matches neither state, so the first reading always counts as a change.
        lastState = -1;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // State 0 when the y-axis reading is at least 6.5 in either direction, else state 1
        if (event.values[1] >= 6.5 || event.values[1] <= -6.5) {
            if (lastState != 0) {
                // For example, readings of 9.8 and then 2.0 move the state from 0 to 1, which
                // clears orientationChanged if it was set and the player is unlocked.
                if (!player.isLocked && player.orientationChanged) {
                    player.orientationChanged = false;
                }
            }
            lastState = 0;
        } else {
            if (lastState != 1) {
                if (!player.isLocked && player.orientationChanged) {
                    player.orientationChanged = false;
                }
            }
            lastState = 1;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
