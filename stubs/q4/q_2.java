// Stands in for ExoPlayer 2's ConcatenatingMediaSource (q4.q_2), not served here: the given
// sources one after another.
package q4;

import android.net.Uri;

import java.util.List;

public class q_2 extends x_2 {
    public final x_2[] sources;

    public q_2(x_2... sources) {
        this.sources = sources;
    }

    public void addTo(List<Uri> uris) {
        for (x_2 source : sources) {
            source.addTo(uris);
        }
    }
}
