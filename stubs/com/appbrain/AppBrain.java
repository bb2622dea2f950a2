/*
 * Stand-in for the AppBrain ad SDK's entry point, which is not served here: only the members the
 * screens call. It shows no ads; see AdService and AppBrainBanner.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {
    private static final AdService ads = new AdService();

    public static void init(Context context) {
    }

    public static AdService getAds() {
        return ads;
    }

    public static void getSettings() {
    }
}
