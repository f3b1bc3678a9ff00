/*
 * Builds the post-match summary, starting with the match description, a "winner def. loser" line
 * and the scores of the finished sets. Below these, a three-column table puts the winner's award
 * quantities on the left, the award name in the middle and the loser's quantities on the right,
 * with each row's points multiplier above it. The quantity labels pop in one second apart, and
 * each pop adds that item's quantity times its multiplier to a running total shown in the
 * ranking-point counters. Multiplayer matches show an info line in place of the totals, which
 * setInfoText fills in later. Player names and figures are placed at fixed depths below the table
 * top.
 */
package com.quavolia.tennis.ui.tennismatch;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.gamemodel.AbstractMatchScoreEntity.MatchSet;
import com.quavolia.tennis.gamemodel.CoinAward;
import com.quavolia.tennis.gamemodel.CoinAward.CoinAwardItem;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatch;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.NameValueGroup;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineLabel;

class CoinsAwardedGroup extends Group {

    /**
     * Created only for multiplayer matches and null otherwise, which is why setInfoText checks it.
     */
    private BeelineLabel infoTextLabel;

    public CoinsAwardedGroup(final TennisAssets assets,
                             final SetTennisMatch setTennisMatch,
                             final float width) {
        boolean multiplayerMatch = setTennisMatch instanceof MultiplayerSetTennisMatch;
        // Assumes the match is decided; get throws if the score has no winner yet.
        Player matchWinner = setTennisMatch.getScore().getWinner().get();
        Player matchLoser = setTennisMatch.getTennisCourt().getOtherTennisMatchPlayer(matchWinner).getPlayer();

        String resultText = "";
        resultText += matchWinner.getName();
        resultText += " def. ";
        resultText += matchLoser.getName();

        String scoreText = "";
        // Lists only finished sets, winner's games first, each followed by a space; e.g. sets 6-4
        // and 7-5 give "6-4 7-5 ".
        for (final MatchSet set : setTennisMatch.getScore().getSets()) {
            if (set.getWinner().isPresent()) {
                scoreText += set.getScoreString(matchWinner) + "-" + set.getScoreString(matchLoser) + " ";
            }
        }
        // Drops the trailing space; the length check keeps an empty score string from reaching
        // substring with -1.
        if (scoreText.length() > 0) {
            scoreText = scoreText.substring(0, scoreText.length() - 1);
        }

        final BeelineLabel matchLabel = new BeelineLabel(setTennisMatch.getConfig().getMatchDescription(), assets.getSkin());
        matchLabel.setFontScale(1.5f);
        final BeelineLabel resultLabel = new BeelineLabel(resultText, assets.getSkin());
        resultLabel.setFontScale(0.9f);
        final BeelineLabel scoreLabel = new BeelineLabel(scoreText, assets.getSkin());

        Table table = new Table();
        table.setWidth(width);

        table.add(matchLabel).colspan(3).expand().align(Align.center).padBottom(32).row();
        table.add(resultLabel).colspan(3).expand().align(Align.center).padBottom(32).row();
        // The large gap under the score is the band where the player names and figures are later
        // placed by hand, measured from the table top.
        table.add(scoreLabel).colspan(3).expand().align(Align.center).padBottom(280).row();


        Map<Player, CoinAward> coinAwardMap = setTennisMatch.getScore().generatePlayerCoinAwards(setTennisMatch);

        // The winner fills the left column and the loser the right; the bottom and top names
        // follow that split.
        final CoinAward bottomPlayerCoinAward = coinAwardMap.get(matchWinner);
        final CoinAward topPlayerCoinAward = coinAwardMap.get(matchLoser);

        final List<CoinAwardItem> bottomPlayerItems = bottomPlayerCoinAward.getItems();
        final List<CoinAwardItem> topPlayerItems = topPlayerCoinAward.getItems();

        // Mutable holders the award lambdas can update. They start at zero and are read by the
        // total counters' fetchValue.
        final AtomicInteger bottomTotal = new AtomicInteger(0);
        final AtomicInteger topTotal = new AtomicInteger(0);
        // Rows follow the winner's item list, and the same index reads the loser's list, so the
        // two must match item for item and the loser's list must be at least as long.
        for (int counter = 0; counter < bottomPlayerItems.size(); counter++) {
            final String awardName = bottomPlayerItems.get(counter).getTitle();
            int awardMultiplier = bottomPlayerItems.get(counter).getMultiplier();
            final String bottomPlayerQuantity = bottomPlayerItems.get(counter).renderQuantity();
            final String topPlayerQuantity = topPlayerItems.get(counter).renderQuantity();
            final BeelineLabel awardNameLabel = new BeelineLabel(awardName, assets.getSkin());
            // Renders as "+3 Points" or "-2 Points"; a zero multiplier gives an empty label, but
            // the row is still added.
            final BeelineLabel awardMultiplierLabel = new BeelineLabel(awardMultiplier == 0 ? "" : ((awardMultiplier < 0 ? "-" : "+") + Math.abs(awardMultiplier) + " Points"), assets.getSkin());
            awardMultiplierLabel.setFontScale(0.8f);
            // Half alpha dims the multiplier line against the quantities below it.
            awardMultiplierLabel.getColor().a = 0.5f;
            final BeelineLabel bottomPlayerQuantityLabel = new BeelineLabel(bottomPlayerQuantity, assets.getSkin());
            final BeelineLabel topPlayerQuantityLabel = new BeelineLabel(topPlayerQuantity, assets.getSkin());

            table.add(awardMultiplierLabel).align(Align.center).colspan(3).row();

            table.add(bottomPlayerQuantityLabel).expand().padBottom(32).align(Align.right);
            table.add(awardNameLabel).expand().padBottom(32).align(Align.center);
            table.add(topPlayerQuantityLabel).expand().padBottom(32).align(Align.left);
            table.row();

            // The lambdas need an effectively final copy of the loop index.
            final int finalCounter = counter;
            RunnableAction addBottom = new RunnableAction();
            addBottom.setRunnable(() -> {
                assets.playSound(TennisAssets.POP_SOUND);
                CoinAwardItem item = bottomPlayerItems.get(finalCounter);
                // The pop sound is played only here, so each row sounds once. Totals change only
                // when these delayed actions fire; e.g. quantity 3 with multiplier 2 adds 6 when
                // that row appears.
                bottomTotal.addAndGet(item.getQuantity() * item.getMultiplier());
            });

            RunnableAction addTop = new RunnableAction();
            addTop.setRunnable(() -> {
                CoinAwardItem item = topPlayerItems.get(finalCounter);
                topTotal.addAndGet(item.getQuantity() * item.getMultiplier());
            });

            // Row 0 pops after 0.5 seconds, row 1 after 1.5 seconds, and so on, one second apart.
            float delaySeconds = 0.5f + finalCounter;

            // Fades each quantity in over 0.2 seconds while its font grows from its current scale
            // to 2.5 over 0.5 seconds with a bounce-out curve.
            Action topScale = parallel(fadeIn(0.2f), new LabelPopAction(topPlayerQuantityLabel, 2.5f, 0.5f));
            Action bottomScale = parallel(fadeIn(0.2f), new LabelPopAction(bottomPlayerQuantityLabel, 2.5f, 0.5f));

            // fadeOut(0) hides the label at once so it stays invisible through the delay. The
            // runnable then updates the total just before the fade-in and scale pop start.
            Action topFadeIn = sequence(fadeOut(0), delay(delaySeconds, addTop), topScale);
            Action bottomFadeIn = sequence(fadeOut(0), delay(delaySeconds, addBottom), bottomScale);

            topPlayerQuantityLabel.addAction(topFadeIn);
            bottomPlayerQuantityLabel.addAction(bottomFadeIn);
        }

        final BeelineLabel totalLabel = new BeelineLabel("Total", assets.getSkin());
        final NameValueGroup bottomPlayerTotalLabel = new NameValueGroup(assets,
                320, 160, "Ranking Points") {
            @Override
            protected Integer fetchValue() {
                return bottomTotal.intValue();
            }
        };

        final NameValueGroup topPlayerTotalLabel = new NameValueGroup(assets,
                bottomPlayerTotalLabel.getWidth(), bottomPlayerTotalLabel.getHeight(), "Ranking Points") {
            @Override
            protected Integer fetchValue() {
                return topTotal.intValue();
            }
        };

        // This first refresh reads the totals while they are still zero.
        bottomPlayerTotalLabel.refresh();
        topPlayerTotalLabel.refresh();
        totalLabel.setFontScale(1.4f);

        // An 8-high bar, 1120 wide and spanning all three columns, separates the awards from the
        // totals.
        table.add(new BeelineActor(assets.createSprite(AssetPath.SQUARE), 1120, 8)).colspan(3).padBottom(16).row();
        if (multiplayerMatch) {
            infoTextLabel = new BeelineLabel("", assets.getSkin());
            table.add(infoTextLabel).expand().colspan(3).align(Align.center);
        } else {
            table.add(bottomPlayerTotalLabel).expand().align(Align.right);
            table.add(totalLabel).expand().align(Align.center);
            table.add(topPlayerTotalLabel).expand().align(Align.left);
        }
        // Fixes the table at its preferred height so the overlays below can be placed from its top
        // edge.
        table.setHeight(table.getPrefHeight());

        addActor(table);

        setWidth(table.getWidth());
        setHeight(table.getHeight());

        // Names sit 560 below the table top and figures 480 below it. The loser's are
        // right-aligned at the far edge, mirroring the winner's at the left.
        final int labelDepth = 560;
        final BeelineLabel bottomPlayerLabel = new BeelineLabel(matchWinner.getName(), assets.getSkin());
        final BeelineLabel topPlayerLabel = new BeelineLabel(matchLoser.getName(), assets.getSkin());
        bottomPlayerLabel.setPosition(0, table.getHeight() - labelDepth);
        topPlayerLabel.setPosition(table.getWidth(), table.getHeight() - labelDepth, Align.bottomRight);

        table.addActor(bottomPlayerLabel);
        table.addActor(topPlayerLabel);

        final PlayerActor bottomPlayerActor = new PlayerActor(assets, setTennisMatch.getRandom(), matchWinner, true);
        final PlayerActor topPlayerActor = new PlayerActor(assets, setTennisMatch.getRandom(), matchLoser, true);
        final int actorDepth = 480;
        bottomPlayerActor.setPosition(80, table.getHeight() - actorDepth);
        topPlayerActor.setPosition(table.getWidth() - 80, table.getHeight() - actorDepth, Align.bottomRight);

        table.addActor(bottomPlayerActor);
        table.addActor(topPlayerActor);
    }

    /**
     * Does nothing when no info label exists. Otherwise it replaces the text and swaps any running
     * animation for the given action.
     */
    public void setInfoText(String text, Action textAction) {
        if (infoTextLabel != null) {
            infoTextLabel.setText(text);
            infoTextLabel.clearActions();
            infoTextLabel.addAction(textAction);
        }
    }

    /**
     * Animates a label's font scale toward scaleTo. The start scale is captured when the action is
     * built, not when it begins running.
     */
    private class LabelPopAction extends TemporalAction {
        private BeelineLabel label;
        private final float startScale;
        private final float scaleDiff;

        private LabelPopAction(BeelineLabel label, float scaleTo, float duration) {
            super(duration, Interpolation.bounceOut);
            this.label = label;
            this.startScale = label.getFontScaleX();
            this.scaleDiff = scaleTo - startScale;
        }

        @Override
        protected void update(float percent) {
            // percent is already eased by bounceOut, so the scale reaches scaleTo with a bounce
            // near the end.
            label.setFontScale(startScale + scaleDiff * percent);
        }
    }
}
