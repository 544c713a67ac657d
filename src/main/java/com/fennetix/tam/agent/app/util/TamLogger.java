/*
 * Forwards a tag and message unchanged to Android's debug log.
 */
package com.fennetix.tam.agent.app.util;

import android.util.Log;

public class TamLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
