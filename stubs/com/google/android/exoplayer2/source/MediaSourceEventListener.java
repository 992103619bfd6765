// Stands in for ExoPlayer 2's MediaSourceEventListener, not served here: only the types
// LoadEventInfo and MediaLoadData.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
    class LoadEventInfo {
    }

    class MediaLoadData {
    }
}
