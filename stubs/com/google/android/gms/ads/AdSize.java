// Stand-in for Google Mobile Ads (Play services): an ad's size in dp.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full screen width by the banner height. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    final int widthDp;
    final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
