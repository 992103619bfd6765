// Stands in for ExoPlayer 2's ConcatenatingMediaSource, not served here: the given sources one
// after another.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.List;

public class ConcatenatingMediaSource extends MediaSource {
    public final MediaSource[] sources;

    public ConcatenatingMediaSource(MediaSource... sources) {
        this.sources = sources;
    }

    public void addTo(List<Uri> uris) {
        for (MediaSource source : sources) {
            source.addTo(uris);
        }
    }
}
