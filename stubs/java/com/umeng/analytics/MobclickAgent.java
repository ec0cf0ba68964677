package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's agent: the app reports its screens to it, and nothing here
 * sends them anywhere.
 */
public class MobclickAgent {

    /**
     * Empty in this stub, unlike the analytics SDK, where onResume and onPause time the session
     * for its statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
