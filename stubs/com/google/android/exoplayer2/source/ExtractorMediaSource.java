// Stands in for ExoPlayer 2's ExtractorMediaSource, not served here: one media Uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import java.util.List;

public class ExtractorMediaSource extends MediaSource {
    public final Uri uri;

    /**
     * Only uri is kept, while ExoPlayer's source uses the other arguments to load and parse the
     * media.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
            DefaultLoadErrorHandlingPolicy loadErrorPolicy, String customCacheKey, int continueLoadingCheckIntervalBytes,
            Object tag, Object listener) {
        this.uri = uri;
    }

    public void addTo(List<Uri> uris) {
        uris.add(uri);
    }
}
