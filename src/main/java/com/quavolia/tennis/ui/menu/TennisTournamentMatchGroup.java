/*
 * Wraps a set-score display for one tournament match. The score group is built once at the given
 * width, and this group takes its size. Each refresh reads the match's current score, both
 * players, and their seedings from the tournament. It also marks which side, if any, is the
 * configured human player.
 */
package com.quavolia.tennis.ui.menu;

import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentMatch;
import com.quavolia.tennis.ui.TennisAssets;

import org.bellevo.actors.BeelineGroup;

class TennisTournamentMatchGroup extends BeelineGroup {

	private final TennisTournament tennisTournament;
	private final TennisTournamentMatch match;
	private final SetTennisMatchScoreGroup scoreActor;

	TennisTournamentMatchGroup(TennisAssets assets, final TennisTournament tennisTournament, final TennisTournamentMatch match, float width) {
		this.tennisTournament = tennisTournament;
		this.match = match;
		scoreActor = new SetTennisMatchScoreGroup(assets, width) {
			@Override
			public String getPlayerNameLabel(Player player) {
				tennisTournament.getSeeding(player);
				return super.getPlayerNameLabel(player);
			}
		};
		addActor(scoreActor);
		// This group copies the score group's size, so parents lay it out at that size.
		this.setWidth(scoreActor.getWidth());
		this.setHeight(scoreActor.getHeight());
	}
	
	public TennisTournamentMatch getMatch() {
		return match;
	}
	
	@Override
	public void refresh() {
		SetTennisMatch tennisMatch = match.getTennisMatch();
		// Both flags stay false when no human player is configured.
		boolean p1Human = false, p2Human = false; 
		Player humanPlayer = tennisTournament.getConfig().getHumanPlayerConfig().player;
		if (humanPlayer != null) {
			p1Human = humanPlayer.equals(match.getP1());
			p2Human = humanPlayer.equals(match.getP2());
		}
		// Seeding, player, and human flag are passed for P1 and then for P2.
		scoreActor.refresh(tennisMatch, tennisTournament.getSeeding(match.getP1()), match.getP1(), p1Human, tennisTournament.getSeeding(match.getP2()), match.getP2(), p2Human);
	}
}
