/*
 * One queued leaderboard score, holding the leaderboard id and the value, serializable so the
 * queue can be saved.
 */
package com.quavolia.tennis;

import java.io.Serializable;

class LeaderboardSubmission implements Serializable {
	private static final long serialVersionUID = 1L;
	
	String id;
	int score;
	
	LeaderboardSubmission(String id, int score) {
		this.id = id;
		this.score = score;
	}
}
