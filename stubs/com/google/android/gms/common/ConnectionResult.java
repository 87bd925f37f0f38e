// Stand-in for Google Play services (sign-in): the result of a failed connection. The stand-in
// client never fails, and it has no sign-in screen to resolve a failure with.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {
    private ConnectionResult() {
    }

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no sign-in screen in the stand-in");
    }
}
