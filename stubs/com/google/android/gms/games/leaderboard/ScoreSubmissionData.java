// Stand-in for Google Play Games' ScoreSubmissionData (play-services-games), written for this
// project: the game never reads it.
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData {
}
