/*
 * Stand-in for the AppBrain ad SDK's ad service: the interstitial and the offer wall each write
 * one log line, so a run shows they were reached; no ad is shown.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AdService {
    public enum BorderSize { MEDIUM }

    public void setPopupBorder(int color, BorderSize size) {
    }

    public void showInterstitial(Context context) {
        Log.i("AppBrain", "showInterstitial");
    }

    public void showOfferWall(Context context) {
        Log.i("AppBrain", "showOfferWall");
    }
}
