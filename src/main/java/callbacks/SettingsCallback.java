package callbacks;

/** Marks the screen that handles SettingsAdapter's row taps (the settings activity). */
public interface SettingsCallback {
}
