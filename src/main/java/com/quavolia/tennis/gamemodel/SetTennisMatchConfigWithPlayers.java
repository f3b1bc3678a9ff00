/*
 * Adds a configuration for each of the two players to the set match settings.
 */
package com.quavolia.tennis.gamemodel;

public interface SetTennisMatchConfigWithPlayers extends SetTennisMatchConfig {

	PlayerConfig getPlayer1Config();

	PlayerConfig getPlayer2Config();
}
