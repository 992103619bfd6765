/*
 * One-method callback that carries the picked colour as an int, together with a view.
 */
package callbacks;

import android.view.View;

/** Told the colour picked in a ColorPickerDialog. */
public interface OnColorSelectedListener {
    void onColorSelected(View v, int color);
}
