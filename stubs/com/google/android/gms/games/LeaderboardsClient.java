// Stand-in for Google Play Games' LeaderboardsClient (play-services-games), written for this
// project: scores are kept in memory, and the leaderboard "screens" are intents naming the board.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LeaderboardsClient {
    /** Action of the intent that shows every leaderboard. */
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.standin.SHOW_ALL_LEADERBOARDS";
    /** Action of the intent that shows one leaderboard, named by {@link #EXTRA_LEADERBOARD_ID}. */
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.standin.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    /** The best score kept for the board, when there is one. */
    public static final String EXTRA_BEST_SCORE = "best_score";

    /** Best score per leaderboard id. */
    private static final Map<String, Long> bestScores = new ConcurrentHashMap<>();

    LeaderboardsClient() {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        Task<Intent> task = new Task<>();
        task.setResult(new Intent(ACTION_SHOW_ALL_LEADERBOARDS));
        return task;
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
        intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        Long best = bestScores.get(leaderboardId);
        if (best != null) {
            intent.putExtra(EXTRA_BEST_SCORE, best.longValue());
        }
        Task<Intent> task = new Task<>();
        task.setResult(intent);
        return task;
    }

    /** Keeps the score if it beats the board's best, and completes with success either way. */
    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        bestScores.merge(leaderboardId, score, Math::max);
        Task<ScoreSubmissionData> task = new Task<>();
        task.setResult(new ScoreSubmissionData());
        return task;
    }
}
