/*
 * Draws the training-match scoreboard: a "Score" row of star icons and a "Balls left" row of ball
 * icons, each next to a fixed label. The labels are created once in the constructor. refresh
 * rebuilds every icon from the match's training score and remaining balls, removing the previous
 * set first so repeated refreshes don't stack actors.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.gamemodel.TrainingTennisMatch;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.menu.AbstractScoreGroup;

import java.util.List;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineLabel;

class TrainingTennisMatchScoreGroup extends AbstractScoreGroup {
    private final BeelineLabel scoreLabel;
    private final BeelineLabel ballsLabel;
    /**
     * Every star and ball currently on the scoreboard, kept so the next refresh can remove them.
     */
    private final List<Actor> icons;

    public TrainingTennisMatchScoreGroup(TennisAssets assets, float width, float scale) {
        super(assets, width, scale);

        scoreLabel = new BeelineLabel("Score", assets.getSkin());
        scoreLabel.setColor(TennisAssets.YELLOW);
        scoreLabel.setFontScale(0.8f);
        addToScoreboard(scoreLabel);

        ballsLabel = new BeelineLabel("Balls left", assets.getSkin());
        ballsLabel.setColor(TennisAssets.YELLOW);
        ballsLabel.setFontScale(0.8f);
        addToScoreboard(ballsLabel);

        this.icons = Lists.newArrayList();

        refresh();
    }

    @Override
    public void refresh(TennisMatch match) {
        // Icons start 48 px left of centre and labels end 32 px further left, so the icon rows
        // share a left edge and the labels share a right edge.
        float startX = getWidth() / 2 - 48;

        // Both labels anchor at mid-height: Score by its bottom so it sits above the centre line,
        // Balls left by its top so it sits below it.
        scoreLabel.setPositionAndResize(startX - 32, getHeight() / 2, Align.bottomRight);
        ballsLabel.setPositionAndResize(startX - 32, getHeight() / 2, Align.topRight);

        for (Actor a : icons) {
            a.remove();
        }
        icons.clear();

        // Other match types get only the repositioned labels and no icons.
        if (match instanceof TrainingTennisMatch) {
            TrainingTennisMatch trainingTennisMatch = (TrainingTennisMatch) match;
            int iconWidth = 40;
            int iconGap = 8;

            // Stars, one for each score
            for (int i = 0; i < trainingTennisMatch.getScore().getTrainingScore(); i++) {
                BeelineActor star = new BeelineActor(getAssets().createSprite(AssetPath.STAR), iconWidth, iconWidth);
                addToScoreboard(star);
                // Each icon advances by its width plus the 8 px gap, so with 40 px icons the third
                // star (i = 2) sits at startX + 96, raised 8 px above its label's y.
                star.setPosition(startX + i * (star.getWidth() + iconGap), scoreLabel.getY() + iconGap, Align.bottomLeft);
                icons.add(star);
            }

            // One ball icon for each ball remaining
            for (int i = 0; i < trainingTennisMatch.getScore().getBallsRemaining(); i++) {
                BeelineActor ball = new BeelineActor(getAssets().createSprite(AssetPath.BIGBALL), iconWidth, iconWidth);
                ball.setColor(TennisAssets.YELLOW);
                addToScoreboard(ball);
                ball.setPosition(startX + i * (ball.getWidth() + iconGap), ballsLabel.getY() + iconGap, Align.bottomLeft);
                icons.add(ball);
            }
        }
    }
}
