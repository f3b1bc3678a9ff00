/*
 * Scoreboard holding two player rows of a set-based match, one on top of the other. Each row shows
 * a flag, seed, name, one score per set in the match score and, while the match is undecided, the
 * current game score. Losers of a set or of the match are dimmed. The generic refresh puts the
 * remote player in the top row and the local player in the bottom row, and highlights the local
 * player only when it is not AI.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.AbstractMatchScoreEntity;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.SetMatchScore;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;

public class SetTennisMatchScoreGroup extends AbstractScoreGroup {
    private final SetTennisMatchScorePlayerGroup p1;
    private final SetTennisMatchScorePlayerGroup p2;

    public SetTennisMatchScoreGroup(TennisAssets assets, float width) {
        this(assets, width, 1f);
    }

    public SetTennisMatchScoreGroup(TennisAssets assets, float width, float scale) {
        super(assets, width, scale);

        p1 = new SetTennisMatchScorePlayerGroup(assets, getWidth(), getHeight() / 2, scale);
        p2 = new SetTennisMatchScorePlayerGroup(assets, getWidth(), getHeight() / 2, scale);

        // p1 sits on top of p2, which stays at y 0.
        p1.setPosition(0, p2.getHeight());

        addToScoreboard(p1);
        addToScoreboard(p2);
    }

    /**
     * Both rows take their name text from here, so an override changes the shown names without
     * touching the rows.
     */
    public String getPlayerNameLabel(Player player) {
        return player.getName();
    }

    public void refresh(SetTennisMatch setTennisMatch,
                        Optional<Integer> seed1, Player player1, boolean isHumanPlayer1,
                        Optional<Integer> seed2, Player player2, boolean isHumanPlayer2) {
        p1.refresh(setTennisMatch, seed1, player1, isHumanPlayer1);
        p2.refresh(setTennisMatch, seed2, player2, isHumanPlayer2);
    }

    @Override
    public void refresh(TennisMatch tennisMatch) {
        // Any TennisMatch that is not a SetTennisMatch fails this cast.
        SetTennisMatch setTennisMatch = (SetTennisMatch) tennisMatch;

        // Switch around p1 and p2 - remote (AI) player first
        TennisMatchPlayer remotePlayer = setTennisMatch.getRemoteTennisMatchPlayer();
        TennisMatchPlayer localPlayer = setTennisMatch.getLocalTennisMatchPlayer();

        // The remote player is always passed as not human, so it is never highlighted.
        refresh(setTennisMatch,
                setTennisMatch.getSeedingForPlayer(remotePlayer.getPlayer()), remotePlayer.getPlayer(), false,
                setTennisMatch.getSeedingForPlayer(localPlayer.getPlayer()), localPlayer.getPlayer(), !localPlayer.isAi());
    }

    private class SetTennisMatchScorePlayerGroup extends BeelineGroup {
        private FlagGroup flag;

        /**
         * Alpha given to a loser's name and to a lost set's score.
         */
        private float loserFactor = 0.5f;
        private final TennisAssets assets;
        private final float scale;
        private final List<BeelineLabel> scores;
        private final BeelineLabel playerNameLabel;
        private final BeelineLabel playerSeedLabel;

        private SetTennisMatchScorePlayerGroup(TennisAssets assets, float width, float height, float scale) {
            this.assets = assets;
            this.scale = scale;
            setWidth(width);
            setHeight(height);

            scores = Lists.newArrayList();

            playerNameLabel = new BeelineLabel("T", assets.getSkin());
            playerNameLabel.setFontScale(scale);
            addActor(playerNameLabel);

            playerSeedLabel = new BeelineLabel("", assets.getSkin());
            playerSeedLabel.setFontScale(0.7f * scale);
            addActor(playerSeedLabel);
        }

        /**
         * Yellow marks a human player, white any other. With both player and match null the row
         * shows only "-", and its seed text and colour are left untouched; on the other path seed
         * must be a non-null Optional.
         */
        private void refresh(SetTennisMatch match, Optional<Integer> seed, Player player, boolean isHumanPlayer) {
            Color color = isHumanPlayer ? TennisAssets.YELLOW : Color.WHITE;

            if (player == null && match == null) {
                playerNameLabel.setText("-");
            } else {
                playerNameLabel.setColor(color);
                playerNameLabel.setText(SetTennisMatchScoreGroup.this.getPlayerNameLabel(player));

                if (match != null) {
                    // The name is dimmed only once the match has a winner and that winner is
                    // someone else.
                    if (match.getScore().getWinner().isPresent() && !match.getScore().getWinner().get().equals(player)) {
                        playerNameLabel.getColor().a = loserFactor;
                    }

                    clearAndAddScores(match, player, color);
                }

                if (seed.isPresent()) {
                    playerSeedLabel.setText("" + seed.get());
                } else {
                    playerSeedLabel.setText("");
                }
            }

            // The old flag is removed on every refresh before a new one is built, so repeated
            // refreshes do not stack flags; a null player leaves the row with no flag.
            if (flag != null) {
                flag.remove();
            }

            if (player != null) {
                flag = new FlagGroup(assets, player.getNationality(), 72 * scale);
                addActor(flag);
                flag.setPosition(8 * scale, getHeight() / 2, Align.left);
            }

            // From the left at scale 1: flag at 8, seed at 88, name at 120.
            playerNameLabel.setPosition(120 * scale, getHeight() / 2, Align.left);
            playerSeedLabel.setPosition((8 + 80) * scale, getHeight() / 2, Align.left);
        }

        private void clearAndAddScores(SetTennisMatch match, Player player, Color color) {
            final float scoreGap = 56;
            // At scale 1 with the name at x 120, set scores start at 568 and step by 56, a gap
            // that is not scaled. The x comes from the name label's position before this refresh
            // moves it.
            final float baseX = playerNameLabel.getX() + (256 + 192) * scale;

            // Old score labels are removed so set scores from an earlier refresh do not linger.
            for (BeelineLabel score : scores) {
                score.remove();
            }
            scores.clear();

            for (AbstractMatchScoreEntity.MatchSet matchSet : match.getScore().getSets()) {
                BeelineLabel matchSetLabel = new BeelineLabel("" + matchSet.getScore(player), assets.getSkin());
                matchSetLabel.setFontScale(scale);
                matchSetLabel.setColor(color);
                if (matchSet.getWinner().isPresent() && !matchSet.getWinner().get().equals(player)) {
                    matchSetLabel.getColor().a = loserFactor;
                }

                addActor(matchSetLabel);
                matchSetLabel.setPosition(scores.size() * scoreGap + baseX, getHeight() / 2, Align.left);

                scores.add(matchSetLabel);
            }

            // While there is no winner, the current game's score follows the sets at 0.3 alpha,
            // shifted a further 32 scaled; after three sets at scale 1 it sits at 568 + 168 + 32 =
            // 768.
            if (!match.getScore().getWinner().isPresent()) {
                String gameScore = match.getScore().getCurrentSet().getCurrentGame().getScoreString(player);
                BeelineLabel label = new BeelineLabel(gameScore, assets.getSkin());
                label.setFontScale(scale);
                label.setColor(color);
                label.getColor().a = 0.3f;
                label.setPosition(scores.size() * scoreGap + 32 * scale + baseX, getHeight() / 2, Align.left);
                addActor(label);
                scores.add(label);
            }
        }
    }


}
