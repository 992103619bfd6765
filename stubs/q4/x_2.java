// Stands in for ExoPlayer 2's MediaSource (q4.x_2), not served here: a list of media Uris.
package q4;

import android.net.Uri;

import java.util.List;

public abstract class x_2 {
    /** Adds the Uris of this source, in window order. */
    public abstract void addTo(List<Uri> uris);
}
