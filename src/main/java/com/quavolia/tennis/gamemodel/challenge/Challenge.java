package com.quavolia.tennis.gamemodel.challenge;

import com.badlogic.gdx.graphics.Color;
import com.quavolia.tennis.gamemodel.ChallengeSetTennisMatch;

import java.io.Serializable;

/**
 * A playable challenge: a prepared match plus the rating it is scored against.
 */
public interface Challenge<T extends ChallengeSetTennisMatch> extends Serializable {

    String getDifficultyString();
    int getChallengeRating();

    /**
     * Color used on the front end to show the challenge.
     */
    Color getColor();

    T getChallengeSetTennisMatch();

    /**
     * Unique ID for the challenge.
     */
    String getId();
}
