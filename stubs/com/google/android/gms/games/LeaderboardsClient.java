// Stand-in for Play Games leaderboards (no games service): submitted scores are kept per
// leaderboard and player while the app runs, the best one kept; a player's rank counts the players
// with a better score.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private static final String TAG = "LeaderboardsClient";
    private static final Map<String, Map<String, Long>> scores = new HashMap<>();
    private final String player;

    LeaderboardsClient(String player) {
        this.player = player;
    }

    public void submitScore(String leaderboardId, long score) {
        Map<String, Long> board = scores.computeIfAbsent(leaderboardId, k -> new HashMap<>());
        board.merge(player, score, Math::max);
        Log.d(TAG, "submitScore " + leaderboardId + " " + score + " best " + board.get(player));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId));
    }

    /**
     * Ignores timeSpan and collection, unlike Play Games. Rank is 1 plus the count of strictly
     * better scores, so for scores 50, 80, 80 both 80s rank 1.
     */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
        Map<String, Long> board = scores.getOrDefault(leaderboardId, new HashMap<>());
        Long mine = board.get(player);
        LeaderboardScore score = null;
        if (mine != null) {
            score = new LeaderboardScore(1 + board.values().stream().filter(s -> s > mine).count());
        }
        Log.d(TAG, "loadCurrentPlayerLeaderboardScore " + leaderboardId + " " + mine);
        return Tasks.forResult(new AnnotatedData<>(score));
    }
}
