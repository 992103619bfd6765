// Stands in for ExoPlayer 2's MediaSource, not served here: a list of media Uris.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.List;

public abstract class MediaSource {
    /** Adds the Uris of this source, in window order. */
    public abstract void addTo(List<Uri> uris);
}
