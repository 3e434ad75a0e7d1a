// Stand-in for the Baidu Mobstat analytics service (com.baidu.mobstat.StatService), written for this app's calls
// (MainApplication, StatisticsImpl): it accepts the calls and sends nothing; events are only written to the log.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";

    public static void setAuthorizedState(Context context, boolean authorized) {
        Log.d(TAG, "authorized=" + authorized);
    }

    public static void setOn(Context context, int flags) {
        Log.d(TAG, "on=" + flags);
    }

    /**
     * saveChannel is ignored here; the real service can keep the channel stored for later
     * launches.
     */
    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
        Log.d(TAG, "channel=" + channel);
    }

    public static void start(Context context) {
        Log.d(TAG, "start");
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    public static void onEventStart(Context context, String eventId, String label) {
        Log.d(TAG, "event start " + eventId + " " + label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        Log.d(TAG, "event end " + eventId + " " + label);
    }
}
