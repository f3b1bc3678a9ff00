/*
 * Shows a tournament as a horizontally scrolling bracket and also moves it forward. The table has
 * one column per round plus a champion column, with rows for round name, prize and matches. On
 * each frame, act plays one simulated point of the first match with no winner, unless the human
 * player is in it. When that match ends, it saves progress. Once every created match has a winner,
 * it creates the next pending match and scrolls to that match's round. Refresh calls pass through
 * toRefresh to every round column and to the champion column.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.TourStateProvider;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.SetMatchScore;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentMatch;
import com.quavolia.tennis.gamemodel.tours.TourState;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.tennismatch.PlayerActor;
import com.quavolia.tennis.util.TennisMatchSimulator;
import com.quavolia.tennis.util.TennisUtils;

import java.util.List;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineNinePatch;

class TournamentExplorer extends BeelineGroup {
  private BeelineGroup snapActor;

  private final TennisGame tennisGame;
  private final MenuScreen menuScreen;
  private final TourStateProvider tourStateProvider;
  private final TennisTournament tennisTournament;
  private final List<TournamentExplorerRound> rounds;
  private final List<BeelineGroup> toRefresh;

  private final Table innerTable;
  private final ScrollPane scroller;

  public TournamentExplorer(TennisAssets assets, TennisGame tennisGame, MenuScreen menuScreen, TourStateProvider tourStateProvider, TennisTournament tennisTournament, final float width) {
    this.tennisGame = tennisGame;
    this.menuScreen = menuScreen;
    this.tourStateProvider = tourStateProvider;
    this.tennisTournament = tennisTournament;
    this.rounds = Lists.newArrayList();
    this.toRefresh = Lists.newArrayList();

    // Layout sizes in scene units. Only the champion column uses the larger right pad.
    float pad = 32;
    float championRightPad = 248;
    float roundWidth = 960;

    innerTable = new Table();
    scroller = new ScrollPane(innerTable);
    scroller.setFlingTime(3);

    // Each loop runs to totalRounds inclusive, and the extra index is the champion column. For
    // example, a three-round draw gives four columns.
    final int totalRounds = tennisTournament.getRounds().size();
    for (int i = 0; i <= totalRounds; i++) {
      String roundName;
      float rightPad;
      if (i < totalRounds) {
        // The header reads the first match's distance from the winner, which relies on every match
        // in a round sharing that value.
        roundName = TennisUtils.getRoundName(tennisTournament.getRounds().get(i).get(0).getStepsRemovedFromWinner());
        rightPad = pad;
      } else {
        roundName = "Champion";
        rightPad = championRightPad;
      }
      BeelineNinePatch actor = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), roundWidth, 80, roundName);
      actor.setColor(TennisAssets.TABLE_HEADER_COLOUR);
      innerTable.add(actor).padRight(rightPad).padLeft(pad).padBottom(pad).width(roundWidth).align(Align.center);
    }
    innerTable.row();
    for (int i = 0; i <= totalRounds; i++) {
      String prizeString;
      float rightPad;
      if (i < totalRounds) {
        List<TennisTournamentMatch> roundMatches = tennisTournament.getRounds().get(i);
        // A round column shows that round's loser prize. The champion column reads the winner
        // prize of the final round (index i - 1) with Optional.get(), so that prize must be
        // present.
        prizeString = "" + roundMatches.get(0).getLoserCoinPrize();
        rightPad = pad;
      } else {
        List<TennisTournamentMatch> roundMatches = tennisTournament.getRounds().get(i - 1);
        prizeString = "" + roundMatches.get(0).getWinnersCoinPrize().get();
        rightPad = championRightPad;
      }
      BeelineNinePatch actor = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), roundWidth, 80, prizeString + " Prize");
      actor.getLabel().setFontScale(0.8f);
      actor.setColor(TennisAssets.TABLE_HEADER_COLOUR);
      innerTable.add(actor).padRight(rightPad).padLeft(pad).padBottom(pad).width(roundWidth).align(Align.center);
    }
    innerTable.row();
    int counter = 0;
    for (int i = 0; i <= totalRounds; i++) {
      final BeelineGroup actor;
      if (i < totalRounds) {
        List<TennisTournamentMatch> roundMatches = tennisTournament.getRounds().get(i);
        // counter matches i here and gives each round the index that drives its vertical spacing.
        TournamentExplorerRound tournamentExplorerRound = new TournamentExplorerRound(assets, tennisTournament, counter++, roundMatches, roundWidth);
        actor = tournamentExplorerRound;
        rounds.add(tournamentExplorerRound);
        toRefresh.add(tournamentExplorerRound);
        innerTable.add(actor).padRight(pad).padLeft(pad).align(Align.center);
      } else {
        List<TennisTournamentMatch> roundMatches = tennisTournament.getRounds().get(i - 1);
        // The champion column follows the first match of the last round, which is the final.
        actor = new ChampionActor(assets, roundMatches.get(0), roundWidth);
        toRefresh.add(actor);
        innerTable.add(actor).padRight(championRightPad).padLeft(pad).align(Align.center);
      }

    }
    // Fixes the table width so that snapToActor can clamp the scroll offset against it.
    innerTable.setWidth(innerTable.getPrefWidth());

    scroller.setWidth(width);
    scroller.setHeight(scroller.getPrefHeight());
    addActor(scroller);

    setWidth(scroller.getWidth());
    setHeight(scroller.getHeight());

    // This first refresh is what fills the champion column, since its constructor adds no
    // children.
    refresh();
  }

  /**
   * Champion column. On every refresh it clears and rebuilds its children from the final's current
   * result.
   */
  private class ChampionActor extends BeelineGroup {
    private final TennisAssets assets;
    private final TennisTournamentMatch tennisTournamentMatch;

    public ChampionActor(TennisAssets assets, TennisTournamentMatch tennisTournamentMatch, float roundWidth) {
      this.assets = assets;
      this.tennisTournamentMatch = tennisTournamentMatch;
      setWidth(roundWidth);
    }

    @Override
    public void refresh() {
      super.refresh();
      clearChildren();
      SetTennisMatch match = tennisTournamentMatch.getTennisMatch();
      final String championName;
      // The final's match may not exist yet. Both that case and a match with no winner show "?".
      if (match != null && match.getScore().getWinner().isPresent()) {
        PlayerActor playerActor = new PlayerActor(assets, tennisTournament.getRandom(), match.getScore().getWinner().get(), true);
        addActor(playerActor);
        // Centres the champion figure 272 (160 + 112) above the label's centre.
        playerActor.setPosition(getWidth() / 2, getHeight() / 2 + 160 + 112, Align.center);
        championName = match.getScore().getWinner().get().getName();
      } else {
        championName = "?";
      }
      BeelineNinePatch championLabel = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), getWidth(), 160, championName);
      championLabel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
      championLabel.setColor(TennisAssets.YELLOW);
      championLabel.getLabel().setColor(Color.BLACK);
      addActor(championLabel);
    }
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    Optional<TennisTournamentMatch> firstMatchWithNoWinner = tennisTournament.getFirstMatchWithNoWinner();
    if (firstMatchWithNoWinner.isPresent()) {
      // A match involving the human player is not simulated here. It stays the first match with no
      // winner, so nothing advances until it has a winner.
      if(!firstMatchWithNoWinner.get().hasHumanPlayer(tennisTournament.getConfig().getHumanPlayerConfig().player)) {
        // A new simulator is wrapped around the match each frame and plays a single point, so a
        // simulated match finishes over many frames.
        TennisMatchSimulator sim = new TennisMatchSimulator(firstMatchWithNoWinner.get().getTennisMatch(), 4);
        sim.runNextPoint();
        if (firstMatchWithNoWinner.get().getTennisMatch().getScore().getWinner().isPresent()) {
          // After the deciding point, players are allocated and the match is saved. It goes to the
          // career when the gender's tour state is a TourStateCareer, and is saved as a standalone
          // tournament otherwise.
          tennisTournament.allocatePlayers();
          TourState tourState = tourStateProvider.getTourState(tennisTournament.getConfig().tourGender);
          if (tourState instanceof TourStateCareer) {
            tennisGame.saveCareer((TourStateCareer)tourState);
          } else {
            tennisGame.saveTournament(tennisTournament);
          }
          menuScreen.refresh();
        }
        // Refreshes only the match groups showing this match, not the whole bracket.
        refreshMatch(firstMatchWithNoWinner.get());
      }
    } else {
      // Reached only once every created match has a winner.
      Optional<TennisTournamentMatch> firstMatchNotCreated = tennisTournament.getNextMatchNotCreated();
      if (firstMatchNotCreated.isPresent()) {
        tennisTournament.allocatePlayers();
        // Creates the next match, then scrolls to the round column that contains it.
        firstMatchNotCreated.get().createMatch(tennisTournament.getRandom(), tennisTournament, firstMatchNotCreated.get(), tennisTournament.getConfig());
        for (TournamentExplorerRound roundActor : rounds) {
          if (roundActor.getMatches().contains(firstMatchNotCreated.get())) {
            snapToActor(roundActor);
          }
        }
        menuScreen.refresh();
      } else {
        // With nothing left to create, the view is held on the champion column, the last entry of
        // toRefresh.
        snapToActor(toRefresh.get(toRefresh.size() - 1));
      }
    }
  }

  protected void snapToActor(BeelineGroup actor) {
    // Centres the actor in the viewport, then clamps to between 0 and the table width. Example: an
    // actor at x 1984 with width 960 in a 1920-wide scroller gives 1984 + 480 - 960 = 1504.
    float newX = actor.getX() + actor.getWidth() / 2 - scroller.getWidth() / 2;
    newX = Math.max(newX, 0);
    newX = Math.min(newX, innerTable.getWidth());
    // Scrolls only when the target actor changes. Since act calls this every frame, the user can
    // scroll freely until the target moves on.
    if (snapActor == null || !snapActor.equals(actor)) {
      scroller.setVelocityX(0);
      scroller.setScrollX(newX);
      snapActor = actor;
    }
  }

  private void refreshMatch(TennisTournamentMatch tennisTournamentMatch) {
    for (TournamentExplorerRound round : rounds) {
      round.refreshMatch(tennisTournamentMatch);
    }
  }

  @Override
  public void refresh() {
    for (BeelineGroup group : toRefresh) {
      group.refresh();
    }
  }
}
