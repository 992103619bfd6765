// Stands in for ExoPlayer 2's ExtractorMediaSource (q4.u_2), not served here: one media Uri.
package q4;

import android.net.Uri;

import java.util.List;

public class u_2 extends x_2 {
    public final Uri uri;

    public u_2(Uri uri, e5.j_2.a_2 dataSourceFactory, c4.e_2 extractorsFactory, e5.s_2 loadErrorPolicy,
            String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag, Object listener) {
        this.uri = uri;
    }

    public void addTo(List<Uri> uris) {
        uris.add(uri);
    }
}
