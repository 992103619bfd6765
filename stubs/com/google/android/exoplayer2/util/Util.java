// Stands in for ExoPlayer 2's Util, not served here: SDK_INT and getUserAgent.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * Omits the app and library versions that ExoPlayer's getUserAgent adds.
     */
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
