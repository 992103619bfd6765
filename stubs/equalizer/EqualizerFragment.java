// Stands in for an equalizer fragment library, not served here: an androidx Fragment showing one
// SeekBar per band of android.media.audiofx.Equalizer on the audio session audioSessionId.
package equalizer;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class EqualizerFragment extends Fragment {
    /** The accent colour of the band bars (0 keeps the theme's). */
    public static int accentColor;
    /** The audio session the equalizer applies to. */
    public int audioSessionId;
    public Equalizer equalizer;

    /** The library's builder; only its session id is set. */
    public static class Builder {
        public int audioSessionId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(32, 32, 32, 32);
        // Touches stop here instead of reaching the player below.
        root.setClickable(true);
        TextView title = new TextView(getContext());
        title.setText("Equalizer");
        root.addView(title);
        try {
            equalizer = new Equalizer(0, audioSessionId);
            equalizer.setEnabled(true);
            short[] range = equalizer.getBandLevelRange();
            for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                TextView label = new TextView(getContext());
                label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
                root.addView(label);
                SeekBar bar = new SeekBar(getContext());
                bar.setMax(range[1] - range[0]);
                bar.setProgress(equalizer.getBandLevel(band) - range[0]);
                if (accentColor != 0) {
                    bar.setProgressTintList(ColorStateList.valueOf(accentColor));
                }
                bar.setOnSeekBarChangeListener(new BandListener(equalizer, band, range[0]));
                root.addView(bar);
            }
        } catch (Throwable e) {
            // No audio effects on this device (or session): say so instead of the bands.
            TextView missing = new TextView(getContext());
            missing.setText("Equalizer not available");
            root.addView(missing);
        }
        return root;
    }

    public void onDestroy() {
        super.onDestroy();
        if (equalizer != null) {
            equalizer.release();
        }
    }

    /** Sets one band's level from its bar. */
    public static class BandListener implements SeekBar.OnSeekBarChangeListener {
        public final Equalizer equalizer;
        public final short band;
        public final short minLevel;

        public BandListener(Equalizer equalizer, short band, short minLevel) {
            this.equalizer = equalizer;
            this.band = band;
            this.minLevel = minLevel;
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            equalizer.setBandLevel(band, (short) (progress + minLevel));
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
