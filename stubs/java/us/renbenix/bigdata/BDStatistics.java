package us.renbenix.bigdata;

import android.content.Context;

// Stands in for the statistics library (us.renbenix.bigdata): records nothing and sends nothing.
public class BDStatistics {
    public static void init(Context context, BDLocalInfo info) {
    }

    public static void onEventNoKey(Context context, String eventId) {
    }

    public static void onDestroy(Context context) {
    }
}
