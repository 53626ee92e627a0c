/*
 * Writes each message to the Android log at info level, under the tag "TAG".
 */
package app.util;

import android.util.Log;

public class LogUtil {

    public static void logMessage(String message) {
        Log.i("TAG", message);
    }
}
