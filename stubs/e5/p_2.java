// Stands in for ExoPlayer 2's DefaultDataSourceFactory (e5.p_2), not served here: MediaPlayer
// reads the data itself.
package e5;

import android.content.Context;

public class p_2 implements j_2.a_2 {
    public p_2(Context context, String userAgent, n_2 bandwidthMeter) {
    }
}
