/*
 * Callback that receives a tournament configuration once one has been created.
 */
package com.quavolia.tennis.ui;

import com.quavolia.tennis.gamemodel.tournament.TennisTournamentConfig;

public interface TennisTournamentConfigCreatedListener {

	void onTennisTournamentConfigCreated(TennisTournamentConfig config);
}
