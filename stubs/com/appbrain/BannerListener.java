/* Stand-in for the AppBrain ad SDK's banner listener, as the screens implement it. */
package com.appbrain;

public interface BannerListener {
    void onAdRequestDone(boolean succeeded);

    void onClick();
}
