// Stands in for ExoPlayer 2's Util (f5.d0_2), not served here: SDK_INT (a) and getUserAgent (E).
package f5;

import android.content.Context;
import android.os.Build;

public class d0_2 {
    public static final int a = Build.VERSION.SDK_INT;

    public static String E(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
