// Stand-in for Google Mobile Ads (Play services), which can't be had here: the callbacks the game
// overrides. The ad views and InterstitialAd in this folder call them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
