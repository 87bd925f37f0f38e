// Stand-in for Google Play services (sign-in): no server is reached. connect() returns at once and
// reports onConnected on the main looper, as a real sign-in does when it succeeds.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            // Only the last callbacks are kept here; the real builder registers each one added.
            this.callbacks = callbacks;
            return this;
        }

        /**
         * The listener is dropped in this stub, so no failure is ever reported, unlike the real
         * client, which calls it when connecting fails.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks);
        }
    }

    private final ConnectionCallbacks callbacks;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable connected = new Runnable() {
        public void run() {
            isConnected = true;
            callbacks.onConnected(null);
        }
    };
    private boolean isConnected;

    private GoogleApiClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void connect() {
        if (!isConnected) {
            main.removeCallbacks(connected);
            main.post(connected);
        }
    }

    public void disconnect() {
        main.removeCallbacks(connected);
        isConnected = false;
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public boolean isConnected() {
        return isConnected;
    }
}
