/*
 * Uses the simple class name of where as the log tag and logs message together with the
 * exception's stack trace.
 */
package logging;

import android.util.Log;

/** Logs the errors the screens catch, with the numbered message each place gives. */
public class ErrorLogger {

    public static void log(Exception e, Object where, String message) {
        Log.e(where.getClass().getSimpleName(), message, e);
    }
}
