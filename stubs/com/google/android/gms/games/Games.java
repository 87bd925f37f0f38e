// Stand-in for Google Play Games services: no server is reached. The leaderboards live in this
// process, keeping each board's best score.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "games";

    private Games() {
    }

    static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    public static final class Leaderboards {
        private static final Map<String, Long> best = new HashMap<String, Long>();

        public static synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            checkConnected(client);
            Long old = best.get(leaderboardId);
            if (old == null || score > old) {
                best.put(leaderboardId, score);
            }
        }

        /** The board's screen: its id and its best score. */
        public static synchronized Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            checkConnected(client);
            return new Intent("com.google.android.gms.games.LEADERBOARD")
                    .putExtra("leaderboard", leaderboardId)
                    .putExtra("best", best.get(leaderboardId));
        }
    }

    public static final class Achievements {
        /** Nothing shows achievements here, so none is kept. */
        public static void unlock(GoogleApiClient client, String id) {
            checkConnected(client);
        }
    }
}
