/*
 * Stand-in for the AppBrain ad SDK's banner: a plain empty view whose requestAd() tells its
 * listener that no ad came.
 */
package com.appbrain;

import android.content.Context;
import android.widget.FrameLayout;

public class AppBrainBanner extends FrameLayout {
    private BannerListener listener;

    public AppBrainBanner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setTitleIndex(int index) {
    }

    public void setButtonTextIndex(int index) {
    }

    public void setDesign(int design) {
    }

    public void setColors(int colors) {
    }

    public void requestAd() {
        if (listener != null) {
            listener.onAdRequestDone(false);
        }
    }
}
