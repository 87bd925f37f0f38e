// Stand-in for Google Mobile Ads (Play services): an ad's size in dp, which no stand-in view uses.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public AdSize(int widthDp, int heightDp) {
    }
}
