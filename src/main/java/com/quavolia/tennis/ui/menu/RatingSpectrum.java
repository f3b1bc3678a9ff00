/*
 * Draws a horizontal bar split into coloured segments, one per rating-name boundary from
 * ChallengeUtils, each sized by its share of the top rating. Each segment has its name hanging
 * just below its centre line and its start value, at half alpha, sitting just above it.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.gamemodel.challenge.ChallengeRatingProvider;
import com.quavolia.tennis.gamemodel.challenge.ChallengeUtils;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisShadowLabel;

import java.util.List;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;

class RatingSpectrum extends BeelineGroup {
    public RatingSpectrum(TennisAssets assets, float width, int height) {
        setWidth(width);
        setHeight(height);

        final ChallengeUtils challengeUtils = new ChallengeUtils(assets, new ChallengeRatingProvider());
        final List<ChallengeUtils.RatingBoundary> boundaries = challengeUtils.getRatingNameBoundaries();
        // The last boundary's end is the scale maximum, so boundaries are expected in ascending
        // order; an empty list throws.
        int maxRating = boundaries.get(boundaries.size() - 1).end;

        for (ChallengeUtils.RatingBoundary boundary : boundaries) {
            // Float.valueOf forces float division; e.g. with maxRating 2000 and width 400, a 500
            // to 1000 boundary spans x 100 to 200.
            final float startX = boundary.start / Float.valueOf(maxRating) * width;
            final float endX = boundary.end / Float.valueOf(maxRating) * width;

            BeelineNinePatch back = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), endX - startX, height);
            back.setColor(boundary.color.toColor());
            back.setX(startX);
            addActor(back);

            TennisShadowLabel name = new TennisShadowLabel(boundary.name, assets.getSkin());
            name.setFontScale(0.6f);
            // Align.top puts the label's top edge at the centre, so the name hangs below it while
            // the start value's Align.bottom sits above it.
            name.setPosition(back.getX() + back.getWidth() / 2, back.getY() + back.getHeight() / 2, Align.top);
            addActor(name);

            BeelineLabel start = new BeelineLabel("" + boundary.start, assets.getSkin());
            start.getColor().a = 0.5f;
            start.setFontScale(0.6f);
            start.setPositionAndResize(back.getX() + back.getWidth() / 2, back.getY() + back.getHeight() / 2, Align.bottom);
            addActor(start);
        }
    }
}
