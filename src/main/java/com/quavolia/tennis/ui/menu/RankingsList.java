/*
 * Builds a ranking table in which each career player gets a row of name, up to four ranking-point
 * contribution cells and a points total, stacked upwards with the highest points on top. Fixed
 * rank-number cells are laid down once in the constructor. The rows themselves are re-sorted by
 * their displayed points on every act call and slide to a new slot when their rank changes. With
 * animation on, each row counts its points up from the previous ranking total to the current one,
 * so rows can overtake each other while the list is on screen, and the owner is told each time the
 * career player's rank changes.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.tours.RankingPointContribution;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.TennisUtils;

import java.util.Collections;
import java.util.List;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;

class RankingsList extends BeelineGroup {

    private Actor playerNameCell;
    private TourStateCareer career;
    private boolean animate;
    /**
     * Receives the career player's new rank; it is set from the CareerHomeContent passed to the
     * constructor and checked for null before each call.
     */
    private CareerPlayerRankChangedListenener careerPlayerRankChangedListenener;
    /**
     * Kept sorted by ascending displayed points, so index i is the slot at y = (row height + 8) *
     * i and holds rank totalPlayers - i.
     */
    private List<RankGroup> rows;
    private final int totalPlayers;

    RankingsList(TennisAssets assets, CareerHomeContent careerHomeContent, TourStateCareer career, float width, boolean animate) {
        this.career = career;
        this.animate = animate;
        this.careerPlayerRankChangedListenener = careerHomeContent;

        rows = Lists.newArrayList();
        // Copied before reversing, so the career's own player list keeps its order.
        List<Player> players = Lists.newArrayList(career.getPlayers());
        Collections.reverse(players);

        totalPlayers = career.getPlayers().size();

        for (Player player : players) {
            // The rank cell for slot i is labelled totalPlayers - i and placed at y = (height + 8)
            // * i, both read before the row is added; with 3 players the cells read 3, 2, 1 from
            // the bottom up, and they never move afterwards.
            BeelineNinePatch info = TennisDataTable.createRankPopupCell(assets, careerHomeContent, player, career, "" + (totalPlayers - rows.size()));
            addActor(info);
            info.setY((info.getHeight() + 8) * rows.size());

            RankGroup row = new RankGroup(assets, career, player);

            addActor(row);

            rows.add(row);
        }

        // Every row starts with rank 0, which no slot has, so this first pass places every row
        // without animation and gives each its rank and tour colour; it also reports the career
        // player's starting rank to the listener.
        refreshRowPositions(false);

        // After the sort the last row is the top slot, so its top edge gives the list height; an
        // empty player list makes this index -1 and throws.
        final BeelineGroup last = rows.get(rows.size() - 1);

        setWidth(width);
        setHeight(last.getY() + last.getHeight());
    }

    /**
     * Returns the current y of the career player's row, which changes as rows move, or 0 when that
     * player has no row.
     */
    public float getPlayerY() {
        for (RankGroup row : rows) {
            if (row.player.equals(career.getCareerPlayer())) {
                return row.getY();
            }
        }
        return 0;
    }

    /**
     * The parameter hides the field, so the constructor always passes false and act always passes
     * true. With points 100, 300 and 200, the sort gives 100, 200, 300, ranks 3, 2, 1 and y 0, 88,
     * 176 for 80-high rows. Collections.sort is stable, so tied rows keep their previous order.
     * Only rows whose rank differs get a move, so unchanged rows are not given a new move action
     * each frame.
     */
    private void refreshRowPositions(boolean animate) {
        Collections.sort(rows);

        for (int i = 0; i < rows.size(); i++) {
            int rank = totalPlayers - i;
            RankGroup row = rows.get(i);
            float newY = (row.getHeight() + 8) * i;
            if (rank != row.rank) {

                if (animate) {
                    row.addAction(Actions.moveTo(0, newY, 0.25f));
                } else {
                    row.setPosition(0, newY);
                }

                // The listener is called before setRank, while row.rank still holds the old rank.
                if (row.player.equals(career.getCareerPlayer()) && careerPlayerRankChangedListenener != null) {
                    careerPlayerRankChangedListenener.rankChanged(career.getCareerPlayer(), rank);
                }

                row.setRank(rank);
            }
        }
    }

    @Override
    public void act(float delta) {
        // Children act first, so the point counters advance before the rows are re-sorted against
        // them.
        super.act(delta);
        refreshRowPositions(true);
    }

    /**
     * One row of the table; it orders by the points it is currently showing, not by its final
     * total, so the sort follows the count-up.
     */
    private class RankGroup extends BeelineGroup implements Comparable<RankGroup> {
        private int rank;
        private Player player;
        private final int previousPoints;
        private final int currentPoints;
        /**
         * Displayed points, moving from previousPoints to currentPoints during the count-up.
         */
        private int points;
        private final Actor nameCell;
        private final BeelineNinePatch pointsCell;

        public RankGroup(TennisAssets assets, TourStateCareer career, Player player) {
            this.player = player;
            previousPoints = career.getRankingPointsMap().getPreviousRankingPoints(player);
            currentPoints = career.getRankingPointsMap().getCurrentRankingPoints(player);
            points = previousPoints;

            // A linear count, e.g. 100 to 300 shows 200 halfway through. With animation off the
            // duration is zero, so the first act jumps straight to currentPoints.
            TemporalAction action = new TemporalAction(animate ? 4 : 0, Interpolation.linear) {
                @Override
                protected void update(float percent) {
                    int diff = currentPoints - previousPoints;
                    points = Math.round(previousPoints + diff * percent);
                }
            };
            // With animation on, the count waits 1 second and then runs for 4.
            addAction(Actions.delay(animate ? 1 : 0, action));

            final float pad = 8;
            final float x = 16;

            setHeight(80);
            nameCell = TennisDataTable.createPlayerCell(assets, career,
                    player, 344, 80, player.getName());
            // The name cell starts at 16 + 8 + 80 = 104, leaving room on its left.
            nameCell.setX(x + pad + 80);
            addActor(nameCell);

            if (player.equals(career.getCareerPlayer())) {
                playerNameCell = nameCell;
            }

            List<Actor> contributionCells = Lists.newArrayList();

            for (RankingPointContribution contribution : career.getRankingPointsMap().getCurrentRankingPointContributions(player)) {
                ContributionCell cell = new ContributionCell(assets, contribution);
                contributionCells.add(cell);
            }

            // Rows with fewer than four contributions get "-" placeholders inserted at the front,
            // so real contributions stay next to the points cell; more than four are all kept.
            while (contributionCells.size() < 4) {
                BeelineNinePatch emptyCell = TennisDataTable.createCell(assets, 144, "-", 0);
                contributionCells.add(0, emptyCell);
            }

            Actor lastCell = null;
            // Cells are chained left to right from the name cell with an 8 gap; lastCell is
            // non-null afterwards because the list holds at least four cells.
            for (Actor cell : contributionCells) {
                addActor(cell);
                if (lastCell != null) {
                    cell.setX(lastCell.getX() + lastCell.getWidth() + pad);
                } else {
                    cell.setX(nameCell.getX() + nameCell.getWidth() + pad);
                }
                lastCell = cell;
            }

            // Starts out showing the current total, but act overwrites the text with the counted
            // value on each frame.
            pointsCell = TennisDataTable.createCell(assets, 280, "" + career.getRankingPointsMap().getCurrentRankingPoints(player), -4);
            pointsCell.setX(lastCell.getX() + lastCell.getWidth() + pad);
            pointsCell.getLabel().setAlignment(Align.right);
            addActor(pointsCell);
        }

        public void setRank(int rank) {
            this.rank = rank;
            refresh();
        }

        @Override
        public void refresh() {
            super.refresh();

            // Colours the name cell by the tour group that covers this rank.
            TourGroup tourGroup = TourGroup.getTourForRank(rank);

            nameCell.setColor(tourGroup.getColor());
        }

        @Override
        public int compareTo(RankGroup o) {
            // Ascending by displayed points, so the highest count ends up last in rows, in the top
            // slot.
            return Integer.compare(points, o.points);
        }

        @Override
        public void act(float delta) {
            // Advances this row's actions by a fixed 1/60 second per frame rather than by delta,
            // so the 1 second delay and 4 second count are timed in frames at that rate.
            super.act(1 / 60f);
            pointsCell.setText("" + points);
        }

    }

    /**
     * One 144-wide contribution cell, coloured by the tournament location and by how many steps
     * from winning the round was.
     */
    private class ContributionCell extends BeelineGroup {
        private ContributionCell(TennisAssets assets, RankingPointContribution contribution) {
            BeelineNinePatch back = TennisDataTable.createEmptyCell(assets, 144);

            back.setColor(TennisUtils.getRoundNameColour(contribution.getLocation(), contribution.getNumberOfStepsFromWinner()));
            addActor(back);

            setWidth(back.getWidth());
            setHeight(back.getHeight());

            BeelineLabel pointsCell = new BeelineLabel("" + contribution.getRankingPoints(), assets.getSkin());
            pointsCell.setFontScale(0.7f);
            pointsCell.setMaxWidth(getWidth());
            // Points are centred on the bottom edge, dropped 8 below it.
            pointsCell.setPositionAndResize(getWidth() / 2, -8, Align.bottom);
            addActor(pointsCell);

            // Shows the first three letters of the location name in upper case; a name shorter
            // than three characters throws here.
            BeelineLabel locationCell = new BeelineLabel("" + contribution.getLocation().getName().substring(0, 3).toUpperCase(), assets.getSkin());
            locationCell.getColor().a = 0.5f;
            locationCell.setFontScale(0.6f);
            locationCell.setPositionAndResize(8, getHeight(), Align.topLeft);
            addActor(locationCell);

            BeelineLabel resultCell = new BeelineLabel(TennisUtils.getShortRoundName(contribution.getNumberOfStepsFromWinner()), assets.getSkin());
            resultCell.setFontScale(0.6f);
            resultCell.setPositionAndResize(getWidth() - 8, getHeight(), Align.topRight);
            // Yellow when the contribution came from zero steps from the winner, white otherwise.
            resultCell.setColor(contribution.getNumberOfStepsFromWinner() == 0 ? TennisAssets.YELLOW : Color.WHITE);
            addActor(resultCell);
        }
    }
}
