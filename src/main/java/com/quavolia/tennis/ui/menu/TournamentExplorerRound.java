/*
 * Lays out one bracket round as a vertical column of match groups. It can refresh all of them, or
 * only the ones showing a given match.
 */
package com.quavolia.tennis.ui.menu;

import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentMatch;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.Collections;
import java.util.List;

import org.bellevo.actors.BeelineGroup;

class TournamentExplorerRound extends BeelineGroup {
  private List<TennisTournamentMatchGroup> matchGroups;
  private final List<TennisTournamentMatch> reversedMatches;

  TournamentExplorerRound(TennisAssets assets, TennisTournament tennisTournament, int roundIndex, List<TennisTournamentMatch> roundMatches, float width) {
    setWidth(width);
    matchGroups = Lists.newArrayList();
    // Works on a reversed copy because the groups are stacked upward from y 0, which puts the
    // round's first match at the top.
    this.reversedMatches = Lists.newArrayList(roundMatches);
    Collections.reverse(reversedMatches);
    for (TennisTournamentMatch match : reversedMatches) {
      TennisTournamentMatchGroup actor = new TennisTournamentMatchGroup(assets, tennisTournament, match, width);
      // Spacing grows with the round index. With group height 200, round 0 places groups at 0,
      // 264, 528, while round 1 places them at 0, 528, 1056.
      actor.setPosition(0, (actor.getHeight() + 64) * matchGroups.size() * (roundIndex + 1));
      matchGroups.add(actor);
      addActor(actor);
      // The round's height follows the latest group, which is the topmost.
      setHeight(actor.getY() + actor.getHeight());
    }
  }

  public List<TennisTournamentMatch> getMatches() {
    // Returns the reversed copy. It holds the same match objects, so contains checks on it still
    // work.
    return reversedMatches;
  }

  public void refreshMatch(TennisTournamentMatch tennisTournamentMatch) {
    for (TennisTournamentMatchGroup matchGroup : matchGroups) {
      if (tennisTournamentMatch.equals(matchGroup.getMatch())) {
        matchGroup.refresh();
      }
    }
  }

  @Override
  public void refresh() {
    for (BeelineGroup matchGroup : matchGroups) {
      matchGroup.refresh();
    }
  }
}
