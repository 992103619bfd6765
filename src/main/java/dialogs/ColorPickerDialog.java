/*
 * Builds the grid once in the constructor, one square view per entry of COLORS. A tap is reported
 * through the public colorListener field, which the caller must set after construction and before
 * the user taps.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.GridLayout;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;

import callbacks.OnColorSelectedListener;

/**
 * A grid of colour swatches. A tap tells colorListener the colour and closes the dialog. The
 * colours are the ones the folder list knows for its icons.
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener {
    public static final int[] COLORS = {-1499549, -769226, -26624, -16121, -6543440, -3285959, -7617718,
            -16777216, -11751600, -10011977, -12627531, -14575885, -16537100, -16728876, -16738680};

    public OnColorSelectedListener colorListener;

    public ColorPickerDialog(Context context) {
        super(context);
        setContentView(R.layout.color_picker_dialog);
        GridLayout grid = findViewById(R.id.color_grid);
        // Swatches are 48 density-independent pixels square, so on a screen with density 2.0 each
        // is 96 pixels; the 8-pixel margins are not scaled.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            // The colour is kept as the view's tag so that onClick can read it back without
            // looking up a position.
            swatch.setTag(color);
            swatch.setOnClickListener(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(8, 8, 8, 8);
            grid.addView(swatch, params);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap only closes the dialog.
        if (colorListener != null) {
            colorListener.onColorSelected(v, (Integer) v.getTag());
        }
        dismiss();
    }
}
