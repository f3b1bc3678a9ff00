/*
 * Builds a fixed 1368 by 624 panel summarising one tournament. It shows a background in the tour
 * group's colour, the tour name with its world ranking range, and a location card at the bottom
 * left. To the right is a scrollable results table of seeding, player and points. Everything is
 * built once in the constructor; nothing here is refreshed.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentConfig;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;

class TournamentGroup extends BeelineGroup {
  TournamentGroup(TennisAssets assets, TennisGame tennisGame, MenuScreen menuScreen, TourStateCareer career, TennisTournament tournament) {
    // The background's size becomes the whole group's size.
    BeelineNinePatch back = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), 1368, 624);
    TennisTournamentConfig config = tournament.getConfig();
    back.setColor(config.tourGroup.getColor());
    addActor(back);
    setWidth(back.getWidth());
    setHeight(back.getHeight());

    BeelineLabel tourLabel = new BeelineLabel(config.tourGroup.getName(), assets.getSkin());
    tourLabel.setTouchable(Touchable.disabled);
    tourLabel.setFontScale(1.5f);
    // Anchors the label's top-left corner 16 in from the panel's top-left corner.
    tourLabel.setPositionAndResize(16, getHeight() - 16, Align.topLeft);
    addActor(tourLabel);

    BeelineLabel tourQualifiyingLable = new BeelineLabel("World Ranking #" + config.tourGroup.getStartRank() + "-#" + config.tourGroup.getEndRank(), assets.getSkin());
    tourQualifiyingLable.getColor().a = 0.75f;
    tourQualifiyingLable.setFontScale(0.75f);
    // Placed 32 right of the tour name and 8 above its bottom edge, at three-quarter scale and 75%
    // opacity.
    tourQualifiyingLable.setPositionAndResize(tourLabel.getX() + tourLabel.getWidth() + 32, tourLabel.getY() + 8, Align.bottomLeft);
    addActor(tourQualifiyingLable);

    final LocationCard card = new LocationCard(assets, tennisGame, 640, 480, config.getSetTennisMatchConfig().getLocation());
    // Display only: touches pass through the location card.
    card.setTouchable(Touchable.disabled);
    card.setPosition(16, 16);
    addActor(card);

    float pad = 4;
    Table outerResultsTable = new Table();
    BeelineNinePatch seeding = TennisDataTable.createHeaderCell(assets, 160, "Seeding", 0);
    seeding.getLabel().setFontScale(0.8f);
    outerResultsTable.add(seeding).width(400).pad(pad);
    BeelineNinePatch pointsCell = TennisDataTable.createHeaderCell(assets, 200, "Points", -2);
    pointsCell.getLabel().setFontScale(0.8f);
    pointsCell.getLabel().setAlignment(Align.right);
    outerResultsTable.add(pointsCell).width(240).pad(pad);
    outerResultsTable.row();
    Table innerResultsTable = new Table();
    for (TennisTournament.PlayerWithResult playerWithResult : tournament.getOrderedPlayersWithResult()) {
      Optional<Integer> seed = playerWithResult.getSeeding();
      // Unseeded players show "-" in the seed column.
      BeelineNinePatch seedActor = TennisDataTable.createCell(assets, 40, (seed.isPresent() ? "" + seed.get() : "-") + "", 0);
      final float fontScale = 0.7f;
      seedActor.getLabel().setFontScale(fontScale);
      // With pad 4 on every side, the 408-wide Seeding header (400 + 8) spans the seed column (40
      // + 8) and a 352-wide player cell (352 + 8).
      Actor playerActor = TennisDataTable.createPlayerCell(assets, career, playerWithResult.getPlayer(), 352, 48, playerWithResult.getPlayer().getName());
      playerActor.setHeight(64);
      BeelineNinePatch pointsActor = TennisDataTable.createCell(assets, 200, playerWithResult.getCoins()+"", -2);
      pointsActor.getLabel().setFontScale(fontScale);
      pointsActor.getLabel().setAlignment(Align.right);
      innerResultsTable.add(seedActor).width(40).pad(pad);
      innerResultsTable.add(playerActor).pad(pad);
      innerResultsTable.add(pointsActor).width(240).pad(pad);
      innerResultsTable.row();
    }
    // Sized and laid out before being wrapped, so that its width is known when sizing the scroller
    // cell below.
    innerResultsTable.setSize(innerResultsTable.getPrefWidth(), innerResultsTable.getPrefHeight());
    innerResultsTable.layout();
    ScrollPane scroller = new ScrollPane(innerResultsTable);
    scroller.layout();
    // The scroller spans both header columns. Its height is the location card's height minus the
    // header cell's height and bottom pad.
    outerResultsTable.add(scroller).size(innerResultsTable.getWidth(), card.getHeight() - pointsCell.getHeight() - pointsCell.getPadBottom()).colspan(2);
    outerResultsTable.setSize(outerResultsTable.getPrefWidth(), outerResultsTable.getPrefHeight());
    // The backing panel is 8 larger than the table in each direction, leaving a 4-unit border once
    // the table is centred on it.
    BeelineNinePatch tableBack = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), outerResultsTable.getWidth() + 8, outerResultsTable.getHeight() + 8);
    tableBack.setColor(Color.BLACK);
    tableBack.getColor().a = 0.5f;
    // The panel's left edge sits 16 left of the group's centre line, and its bottom is 16 up,
    // level with the location card.
    tableBack.setPosition(getWidth() / 2 - 16, 16, Align.bottomLeft);
    addActor(tableBack);
    outerResultsTable.setPosition(tableBack.getX() + tableBack.getWidth()/2, tableBack.getY() + tableBack.getHeight()/2, Align.center);
    addActor(outerResultsTable);
  }
}
