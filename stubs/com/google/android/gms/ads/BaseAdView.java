// Stand-in for Google Mobile Ads (Play services): the ad view that AdView and NativeExpressAdView
// share. No ad network is reached: a load succeeds at once with an empty ad, which draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

abstract class BaseAdView extends View {
    AdListener adListener;
    boolean paused;
    boolean destroyed;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
