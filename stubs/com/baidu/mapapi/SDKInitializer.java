/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves (a renderer, a device
 * and Baidu's own services): the SDK's start-up, which keeps the application context for the
 * GeoCoder.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
