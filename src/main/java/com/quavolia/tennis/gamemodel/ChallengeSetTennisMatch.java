/*
 * A SetTennisMatch that also holds a challenge and its state. Its save replaces the parent's save
 * without calling it, and writes only the challenge state through the tennis game.
 */
package com.quavolia.tennis.gamemodel;

import com.quavolia.tennis.gamemodel.challenge.Challenge;
import com.quavolia.tennis.gamemodel.challenge.ChallengeState;
import com.quavolia.tennis.gamemodel.tours.TourState;

import java.util.Random;

import org.bellevo.util.BeelineLogger;

public class ChallengeSetTennisMatch extends SetTennisMatch {
	
	
	
	private ChallengeState state;
	private Challenge challenge;
	
	


	public ChallengeSetTennisMatch(Random random,
			TennisMatchPlayer tennisMatchPlayer1,
			TennisMatchPlayer tennisMatchPlayer2,
			SetTennisMatchConfigWithPlayers config, TourState tourState, 
			ChallengeState state, Challenge challenge) {
		super(random, tennisMatchPlayer1, tennisMatchPlayer2, config, tourState);
		this.state = state;
		this.challenge = challenge;
	}


	public Challenge getChallenge() {
		return challenge;
	}


	@Override
	public void save() {
		// If no tennis game is present, nothing is saved and no log line is written.
		if(getTennisGame().isPresent()) {
			BeelineLogger.log(this, "save challenge state");
			getTennisGame().get().saveChallengeState(state);
		}
	}

	

}
