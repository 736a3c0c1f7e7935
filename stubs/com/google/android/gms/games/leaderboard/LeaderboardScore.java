// Stand-in for a player's leaderboard entry.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rank;

    public LeaderboardScore(long rank) {
        this.rank = rank;
    }

    public long getRank() {
        return rank;
    }
}
