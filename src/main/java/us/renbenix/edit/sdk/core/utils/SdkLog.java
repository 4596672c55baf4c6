package us.renbenix.edit.sdk.core.utils;

import android.util.Log;

/**
 * Log of the edit SDK; f marks the milestones of a flow.
 */
public final class SdkLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void f(String tag, String msg) {
        Log.d(tag, "[flow] " + msg);
    }
}
