/*
 * Shows a scrollable world ranking table under a row of header cells, with rows for real ranks
 * first and numbered placeholder rows filling it up to 100. Each refresh compares the new ranks
 * with the previous ones by index and fades out the rows that changed. It fades in their
 * replacements with a delay that grows with the row's position and keeps the actors of rows that
 * did not change. The row whose player id matches myRank has its name drawn in yellow, and
 * getPlayerY returns that row's y.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gateway.api.models.MultiplayerRank;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineNinePatch;
import org.bellevo.util.BeelineLogger;

class MultiplayerRankingsList extends BeelineGroup {

    /**
     * Width of the games, wins and rating columns, used for both the header cells and the row
     * cells so they line up.
     */
    public static final int CELL_WIDTH = 208;
    private TennisAssets assets;
    private MultiplayerRank myRank;
    private boolean animate;
    private final BeelineGroup innerRanksGroup;
    private List<MultiplayerRank> ranks;
    private List<RankGroup> rankGroups;
    private final ScrollPane scroller;

    /**
     * myRank and animate are stored before refresh, because each RankGroup it builds reads them
     * from this outer instance.
     */
    MultiplayerRankingsList(TennisAssets assets, List<MultiplayerRank> newRanks, MultiplayerRank myRank, boolean animate) {
        this.assets = assets;
        this.myRank = myRank;
        this.animate = animate;
        innerRanksGroup = new BeelineGroup();
        ranks = Lists.newArrayList();
        rankGroups = Lists.newArrayList();
        refresh(newRanks);

        // refresh always leaves at least 100 rows. Row 0 sits highest, so its top gives the inner
        // group's height: with 80-high rows it sits at 88 × 99 = 8712 and the group is 8792 tall.
        if(!rankGroups.isEmpty()) {
            BeelineGroup topRow = rankGroups.get(0);
            innerRanksGroup.setWidth(rankGroups.get(0).getWidth());
            innerRanksGroup.setHeight(topRow.getY() + topRow.getHeight());
        }

        // Only 1104 units of the rows are visible; the rest scrolls.
        int height = 1104;
        scroller = new ScrollPane(innerRanksGroup);
        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        scroller.setWidth(innerRanksGroup.getWidth());
        scroller.setHeight(height);


        addActor(scroller);

        // Headers sit 8 above the scroll pane and run left to right with 8-wide gaps, matching the
        // spacing of the row cells.
        BeelineNinePatch playerHeader = TennisDataTable.createHeaderCell(assets, 744, "World Ranking", 2);
        playerHeader.getLabel().setAlignment(Align.left);
        playerHeader.setPosition(scroller.getX(), innerRanksGroup.getY() + scroller.getHeight() + 8);
        addActor(playerHeader);

        BeelineNinePatch totalGamesHeader = TennisDataTable.createHeaderCell(assets, CELL_WIDTH, "Games", -2);
        totalGamesHeader.getLabel().setAlignment(Align.right);
        totalGamesHeader.setPosition(playerHeader.getX() + playerHeader.getWidth() + 8, playerHeader.getY());
        addActor(totalGamesHeader);

        BeelineNinePatch totalWinsHeader = TennisDataTable.createHeaderCell(assets, CELL_WIDTH, "Wins", -2);
        totalWinsHeader.getLabel().setAlignment(Align.right);
        totalWinsHeader.setPosition(totalGamesHeader.getX() + totalGamesHeader.getWidth() + 8, playerHeader.getY());
        addActor(totalWinsHeader);

        BeelineNinePatch rankingPointsHeader = TennisDataTable.createHeaderCell(assets, CELL_WIDTH, "Rating", -2);
        rankingPointsHeader.getLabel().setAlignment(Align.right);
        rankingPointsHeader.setPosition(totalWinsHeader.getX() + totalWinsHeader.getWidth() + 8, playerHeader.getY());
        addActor(rankingPointsHeader);

        setWidth(innerRanksGroup.getWidth());
        // The list's height is the visible rows plus the header row.
        setHeight(height + playerHeader.getHeight());
    }

    /**
     * Rows are compared by index. An index counts as changed if its rank differs by equals or if
     * it is new beyond the old list's length or gone beyond the new one's. Changed rows fade out
     * and their replacements fade in, staggered by position; unchanged rows are kept.
     */
    public void refresh(List<MultiplayerRank> newRanks) {
        List<Integer> indexesThatChanged = Lists.newArrayList();

        for(int i = 0; i < newRanks.size(); i++) {
            MultiplayerRank newRank = newRanks.get(i);
            if(i < ranks.size()) {
                MultiplayerRank oldRank = ranks.get(i);
                if (!oldRank.equals(newRank)) {
                    indexesThatChanged.add(i);
                }
            } else {
                indexesThatChanged.add(i);
            }
        }
        // Players past the end of a shorter list give way to placeholders.
        for(int i = newRanks.size(); i < ranks.size(); i++) {
            indexesThatChanged.add(i);
        }

        this.ranks = newRanks;

        // The table holds at least 100 rows. With 8 s spread over them, each row waits 8 / 100 =
        // 0.08 s longer than the one above, so row 50 starts at 4 s.
        int tableSize = 100;

        float delaySecondsPerRank = 8f / tableSize;

        // This local list shadows the field, which still holds the rows on screen until the swap
        // at the end.
        List<RankGroup> rankGroups = Lists.newArrayList();

        for(MultiplayerRank multiplayerRank : newRanks) {
            RankGroup row = new RankGroup(assets, multiplayerRank);
            rankGroups.add(row);
        }

        // Placeholders are numbered by position: with 57 real ranks, the first placeholder shows
        // rank 58.
        while(rankGroups.size() < tableSize) {
            RankGroup row = new RankGroup(assets, rankGroups.size() + 1);
            rankGroups.add(row);
        }

        for(int i = 0; i < rankGroups.size(); i++) {
            boolean removeOldRankGroup = false;
            boolean addNewRankGroup = false;
            boolean oldRankGroupExists;
            if(i < this.rankGroups.size()) {
                oldRankGroupExists = true;
            } else {
                oldRankGroupExists = false;
            }

            // When there is no old row at this index, as on the first refresh, the new row just
            // fades in with no wait for a fade-out.
            if(!oldRankGroupExists) {
                addNewRankGroup = true;
            } else {

                if (indexesThatChanged.contains(i)) {
                    // Change Rank
                    RankGroup oldRankGroup = this.rankGroups.get(i);
                    // The old row fades out after its staggered delay and then removes itself from
                    // the inner group.
                    oldRankGroup.addAction(Actions.sequence(Actions.delay(i * delaySecondsPerRank, Actions.fadeOut(.2f)), Actions.removeActor()));
                    removeOldRankGroup = true;
                    addNewRankGroup = true;
                    BeelineLogger.log(this, "Removing Rank: " + (i + 1));
                } else {
                    // The row shown stays, so a later change removes that row.
                    rankGroups.set(i, this.rankGroups.get(i));
                }
            }

            if(addNewRankGroup) {
                RankGroup newRankGroup = rankGroups.get(i);
                // Rows stack downward from the top: index i sits at (height + 8) × (99 − i), so
                // index 99 is at y 0.
                newRankGroup.setY((newRankGroup.getHeight()+8) * (99 - i));
                innerRanksGroup.addActor(newRankGroup);
                // The row is made invisible at once so it doesn't show before its fade-in starts.
                AlphaAction action = Actions.fadeOut(0);
                // A replacing row also waits out the 0.2 s fade-out: at index 10 the old row fades
                // from 0.8 s to 1.0 s, and the new one fades in from 1.0 s.
                float delaySeconds = (removeOldRankGroup ? .2f : 0) + (i * delaySecondsPerRank);
                newRankGroup.addAction(Actions.sequence(action, Actions.delay(delaySeconds, Actions.fadeIn(.2f))));
                BeelineLogger.log(this, "Adding Rank: " + (i + 1));
            }
        }

        this.rankGroups = rankGroups;
    }

    /**
     * Returns the y of the first row whose player id matches myRank's, or 0 when none does, which
     * is also the y of the bottom row.
     */
    public float getPlayerY() {
        for(RankGroup row : rankGroups) {
            if(row.playerId.equals(myRank.playerId)) {
                return row.getY();
            }
        }
        return 0;
    }

    private void refreshRowPositions(boolean animate) {
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        refreshRowPositions(true);
    }

    /**
     * One table row: a rank cell, a 640-wide name cell, then the games, wins and rating cells,
     * spaced 8 apart. compareTo orders rows by rating, lowest first.
     */
    private class RankGroup extends BeelineGroup implements Comparable<RankGroup> {

        private final String playerId;
        private final int rating;
        private final BeelineNinePatch nameCell;
        private final BeelineNinePatch ratingCell;

        public RankGroup(TennisAssets assets, MultiplayerRank multiplayerRank) {
            this(assets, multiplayerRank.playerId, multiplayerRank.playerName, multiplayerRank.getRanking(), multiplayerRank.totalGames, multiplayerRank.totalWins, multiplayerRank.rating);
        }

        public RankGroup(TennisAssets assets, int rank) {
            // Placeholder row with an empty player id, the name "-", the given rank and zero
            // stats, so its numeric cells show "-".
            this(assets, "", "-", Optional.of(rank), 0, 0, 0);
        }

        private RankGroup(TennisAssets assets, String playerId, String playerName, Optional<Integer> ranking, int totalGames, int totalWins, int rating) {
            this.playerId = playerId;
            this.rating = rating;
            TemporalAction action = new TemporalAction(animate ? 4 : 0, Interpolation.linear){
                @Override
                protected void update(float percent) {}
            };
            addAction(Actions.delay(animate ? 1 : 0, action));
            float pad = 8;
            setHeight(80f);
            BeelineNinePatch info = TennisDataTable.createRankCell(assets, ranking.isPresent() ? ""+ranking.get() : "-");
            addActor(info);

            nameCell = TennisDataTable.createCell(assets, 640, playerName, 1);
            nameCell.getLabel().setAlignment(Align.left);
            nameCell.setX(info.getX() + info.getWidth() + pad);
            addActor(nameCell);

            if(playerId.equals(myRank.playerId)) {
                nameCell.getLabel().setColor(TennisAssets.YELLOW);
            }

            // A rating of 0 blanks all three numeric cells with "-", for placeholders and real
            // players alike.
            BeelineNinePatch totalGamesActor = TennisDataTable.createCell(assets, CELL_WIDTH, rating == 0 ? "-" : ""+totalGames, -4);
            totalGamesActor.setX(nameCell.getX() + nameCell.getWidth() + pad);
            totalGamesActor.getLabel().setAlignment(Align.right);
            addActor(totalGamesActor);

            BeelineNinePatch totalWinsActor = TennisDataTable.createCell(assets, CELL_WIDTH, rating == 0 ? "-" : ""+totalWins, -4);
            totalWinsActor.setX(totalGamesActor.getX() + totalGamesActor.getWidth() + pad);
            totalWinsActor.getLabel().setAlignment(Align.right);
            addActor(totalWinsActor);

            ratingCell = TennisDataTable.createCell(assets, CELL_WIDTH, rating == 0 ? "-" : ""+rating, -4);
            ratingCell.setX(totalWinsActor.getX() + totalWinsActor.getWidth() + pad);
            ratingCell.getLabel().setAlignment(Align.right);
            addActor(ratingCell);

            // The row ends at the rating cell's right edge, and its height follows the rating
            // cell, replacing the 80 set above.
            setWidth(ratingCell.getX() + ratingCell.getWidth());
            setHeight(ratingCell.getHeight());
        }

        @Override
        public void refresh() {
            super.refresh();
        }

        @Override
        public int compareTo(RankGroup o) {
            return Integer.compare(rating, o.rating);
        }
    }
}
