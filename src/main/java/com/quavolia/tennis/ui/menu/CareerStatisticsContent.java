/*
 * Builds the career statistics screen. It shows an intro label, a scrollable list of the players
 * from career.getGoats() with their Pro Tour wins and current ranking, and a two-by-two grid of
 * value tiles about the career player. Everything is built once in the constructor, which then
 * lays out the table, centres it and adds the Back and Leaderboards buttons. The Leaderboards
 * button passes control to the platform utilities.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.NameValueGroup;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisButton;

import java.util.List;

import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;

class CareerStatisticsContent extends AbstractTennisScreenContent {
    /**
     * Kept only so the Leaderboards button can reach the platform utilities.
     */
    private TennisGame tennisGame;

    CareerStatisticsContent(TennisAssets assets, final MenuScreen menuScreen, TennisGame tennisGame, TourStateCareer career) {


        super(assets, menuScreen, "Statistics");
        this.tennisGame = tennisGame;

        Table layoutTable = new Table();

        BeelineLabel goatLabel = new BeelineLabel("Become the GOAT, the (G)reatest (O)f (A)ll (T)ime by winning the most Pro Tour tournaments!\n\nCheck the online Leaderboards to check your rank against friends and others!", assets.getSkin());
        goatLabel.setWrap(true);
        // Spans all three columns so the label sits above the three headers added next.
        layoutTable.add(goatLabel).colspan(3).fill().padBottom(80).row();
        // The fixed header widths (588, 324 and 160) set the three columns for the scrolling list
        // below.
        layoutTable.add(TennisDataTable.createHeaderCell(assets, 0, "Greatest of all time", 0)).padBottom(8).width(588);
        layoutTable.add(TennisDataTable.createHeaderCell(assets, 0, "Pro T Wins", 0)).padBottom(8).width(324);
        layoutTable.add(TennisDataTable.createHeaderCell(assets, 0, "Rank", 0)).padBottom(8).width(160);
        layoutTable.row();

        TennisDataTable goatTable = new TennisDataTable();
        // Each player produces one row of four cells: position, player, wins and rank.
        for (Player player : career.getGoats()) {
            // The position is indexOf + 1, so the first player shows "1". If the same player
            // appears twice, both rows show the index of the first occurrence.
            BeelineNinePatch info = TennisDataTable.createRankPopupCell(assets, this, player, career, "" + (career.getGoats().indexOf(player) + 1));
            goatTable.addTennisCell(info);
            goatTable.addTennisCell(TennisDataTable.createPlayerCell(assets, career, player, 480, 80, player.getName()));
            BeelineNinePatch wins = TennisDataTable.createCell(assets, 320, "" + career.getStatisticsState().getTotalProTourWins(player), -2);
            wins.getLabel().setAlignment(Align.right);
            goatTable.addTennisCell(wins);
            BeelineNinePatch rank = TennisDataTable.createCell(assets, 160, "" + career.getRanking(player), -2);
            // Halving the alpha dims the rank so the win count stands out.
            rank.getLabel().getColor().a = 0.5f;
            rank.getLabel().setAlignment(Align.right);
            goatTable.addTennisCell(rank);
            goatTable.row();
        }

        // The table is laid out before setSize, so the preferred size reflects every row; the
        // scroll pane cell below is then sized from that width.
        goatTable.layout();
        goatTable.setSize(goatTable.getPrefWidth(), goatTable.getPrefHeight());


        ScrollPane scroller = new ScrollPane(goatTable);
        scroller.layout();
        // The height is fixed at 752, so any rows beyond that scroll.
        layoutTable.add(scroller).colspan(3).size(goatTable.getWidth(), 752).padBottom(8).row();


        Table innerStatsTable = new Table();

        // Each tile gets its value through fetchValue and reads the shared career object.
        NameValueGroup<Integer> tournaments = new NameValueGroup<Integer>(assets, 480, 160, "Tournaments Played") {
            @Override
            protected Integer fetchValue() {
                return career.getTournamentCount();
            }
        };

        NameValueGroup<Integer> highestRating = new NameValueGroup<Integer>(assets, 480, 160, "Highest Rating") {
            @Override
            protected Integer fetchValue() {
                return career.getHighestRating();
            }
        };

        NameValueGroup<Integer> streak = new NameValueGroup<Integer>(assets, 480, 160, "Pro T Win Streak") {
            @Override
            protected Integer fetchValue() {
                return career.getProTournamentsWonConsecutively();
            }
        };

        NameValueGroup<Integer> goat = new NameValueGroup<Integer>(assets, 480, 160, "GOAT Position") {
            @Override
            protected Integer fetchValue() {
                // indexOf + 1 turns a zero-based index into a position, so index 0 shows "#1". A
                // career player who is not in the list gets -1 + 1 and shows "#0".
                return career.getGoats().indexOf(career.getCareerPlayer()) + 1;
            }

            @Override
            protected String renderValue(Integer currentValue) {
                return "#" + currentValue;
            }
        };


        // The four tiles fill a two-by-two grid with 4 units of padding around each.
        int pad = 4;
        innerStatsTable.add(goat).pad(pad);
        innerStatsTable.add(streak).pad(pad).row();

        innerStatsTable.add(tournaments).pad(pad);
        innerStatsTable.add(highestRating).pad(pad).row();
        innerStatsTable.align(Align.bottom);
        innerStatsTable.layout();

        // Each tile is refreshed once here, after the grid is laid out, so each shows its fetched
        // value.
        tournaments.refresh();
        highestRating.refresh();
        streak.refresh();
        goat.refresh();

        layoutTable.add(innerStatsTable).padTop(80).colspan(3).row();

        // The table is laid out before it is positioned so that its size is known when it is
        // centred.
        layoutTable.layout();

        layoutTable.setPosition(getWidth() / 2, getHeight() / 2 + 32, Align.center);
        addActor(layoutTable);

        clearAndAddButtons();
    }

    @Override
    protected List<Actor> getButtons(final TennisAssets assets) {

        return Lists.newArrayList(

                createBackButton(assets),
                new TennisButton(assets, "Leaderboards") {
                    @Override
                    public void onTouchUp() {
                        super.onTouchUp();
                        tennisGame.getPlatformUtils().showAllLeaderboards(tennisGame);
                    }

                }

        );

    }


}
