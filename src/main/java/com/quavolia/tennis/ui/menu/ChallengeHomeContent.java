/*
 * Runs the Superstar Challenge home screen. It loads a saved ChallengeState, or creates a new one.
 * Each refresh rebuilds the content: a summary, a rating tile with an arrow that slides along a
 * rating spectrum in proportion to the current rating, and the challenge list group; the challenge
 * state is saved again at the end. The constructor adds only an empty group, and act reads the
 * tile and the challenge group, so refresh must run before the first act. Each frame, act tints
 * the tile, the arrow and the challenge group with the colour of the rating band. onScreenSet
 * turns on the rating animation after half a second.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.challenge.ChallengeRatingProvider;
import com.quavolia.tennis.gamemodel.challenge.ChallengeState;
import com.quavolia.tennis.gamemodel.challenge.ChallengeUtils;
import com.quavolia.tennis.gamemodel.challenge.EloUtils;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.NameValueGroup;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisButton;
import com.quavolia.tennis.util.Constants;

import java.util.List;
import java.util.Random;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;

class ChallengeHomeContent extends AbstractTennisScreenContent {
    private final ChallengeState challengeState;
    private final BeelineGroup layout;
    private final ChallengeUtils utils;
    private final ChallengeRatingProvider ratingProvider;
    private BeelineNinePatch arrow;
    private BeelineActor arrowHead;
    private TennisAssets assets;
    private TennisGame tennisGame;
    private ChallengeStateGroup challengeStateGroup;
    private NameValueGroup<Integer> currentRatingGroup;

    ChallengeHomeContent(TennisAssets assets, MenuScreen screen, TennisGame tennisGame) {
        super(assets, screen, "Superstar Challenge");
        this.assets = assets;
        this.tennisGame = tennisGame;
        // Runs after tennisGame is assigned, because loading the state goes through that field.
        challengeState = getChallengeState();
        utils = new ChallengeUtils(assets, new ChallengeRatingProvider());
        ratingProvider = utils.getChallengeRatingProvider();

        layout = new BeelineGroup();
        addActor(layout);

    }

    private void rebuildContent() {
        // Clearing the children lets refresh rebuild the content without duplicating actors.
        layout.clearChildren();
        String summary = "Pick challenges, increase your ELO Superstar Challenge rating and try to become World #1 on the online leaderboards!";
        BeelineLabel summaryLabel = new BeelineLabel(summary, assets.getSkin());
        summaryLabel.setFontScale(0.8f);
        // The 160-unit margin on each side matches the spectrum width (screen width minus 320).
        summaryLabel.setWidth(getWidth() - 320);
        summaryLabel.setWrap(true);
        summaryLabel.setPosition(160, getHeight() - 360, Align.topLeft);
        layout.addActor(summaryLabel);

        arrow = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.ARROW_BODY), 64, 32);
        arrow.setColor(TennisAssets.BLUE);
        layout.addActor(arrow);

        arrowHead = new BeelineActor(assets.createSprite(AssetPath.ARROW_HEAD), 72, 72);
        arrowHead.getSprite().flip(true, false);
        arrowHead.setColor(TennisAssets.BLUE);

        // The origin is set to the centre so the 180-degree rotation turns the head in place.
        arrowHead.setOrigin(arrowHead.getWidth() / 2, arrowHead.getHeight() / 2);
        arrowHead.rotateBy(180);
        layout.addActor(arrowHead);

        final RatingSpectrum spectrum = new RatingSpectrum(assets, getWidth() - 320, 160);


        currentRatingGroup = new NameValueGroup<Integer>(assets, 480, 160, "Challenge Rating") {
            @Override
            protected Integer fetchValue() {
                return ratingProvider.getCurrentRating(ChallengeHomeContent.this.assets);
            }

            @Override
            public void act(float delta) {
                super.act(delta);
                float currentRating = getCurrentValue();
                // The top of the scale is the end of the last rating boundary. currentRating is a
                // float, so the division is not truncated.
                int maxRating = utils.getRatingNameBoundaries().get(utils.getRatingNameBoundaries().size() - 1).end;
                // Centres the tile over the point on the spectrum that matches the rating. For
                // example, with a maximum of 3000 and a rating of 1500, the tile's centre sits
                // halfway along the spectrum.
                setPosition(-getWidth() / 2 + spectrum.getX() + (currentRating / maxRating) * spectrum.getWidth(), getY());
                // The arrow body and head hang from the bottom centre of the tile, so they move
                // with it each frame.
                arrow.setPosition(getX() + getWidth() / 2, getY(), Align.top);
                arrowHead.setPosition(getX() + getWidth() / 2, arrow.getY(), Align.top);
            }
        };

        // With animation off, refreshValue shows the value at once; onScreenSet turns animation on
        // later.
        currentRatingGroup.setAnimate(false);
        currentRatingGroup.refreshValue();
        currentRatingGroup.setPosition(getWidth() / 2, getHeight() - 600, Align.top);
        layout.addActor(currentRatingGroup);
        // The spectrum's top is placed 104 units below the tile's bottom edge, leaving space for
        // the arrow.
        spectrum.setPosition(getWidth() / 2, currentRatingGroup.getY() - 104, Align.top);
        layout.addActor(spectrum);

        // The state is refreshed before ChallengeStateGroup is built, so the group shows the
        // updated challenges.
        challengeState.refresh(assets, tennisGame, utils, new EloUtils());

        challengeStateGroup = new ChallengeStateGroup(assets, getScreen(), this, tennisGame, challengeState, getWidth() - 160);
        challengeStateGroup.setPosition(getWidth() / 2, spectrum.getY() - 80, Align.top);
        layout.addActor(challengeStateGroup);

        clearAndAddButtons();
        // Saving after each rebuild stores whatever the refresh above changed.
        tennisGame.saveChallengeState(challengeState);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        int currentValue = currentRatingGroup.getCurrentValue();
        // The colour comes from the rating boundary that contains the tile's current, possibly
        // animating, value.
        Color color = utils.getRatingBoundaryForRating(currentValue).color.toColor();
        currentRatingGroup.setColor(color);
        challengeStateGroup.setColor(color);
        arrow.setColor(color);
        arrowHead.setColor(color);
        challengeStateGroup.setColor(color);
    }

    @Override
    public void onScreenSet() {
        super.onScreenSet();
        RunnableAction callAnimate = new RunnableAction();
        callAnimate.setRunnable(() -> currentRatingGroup.setAnimate(true));
        // The delay of 0.5 seconds runs before the tile starts animating its rating.
        addAction(Actions.sequence(Actions.delay(0.5f), callAnimate));
    }

    private ChallengeState getChallengeState() {
        ChallengeState challengeState;
        try {
            // When this flag is set, the exception sends control to the catch block, so a new
            // state is made. Any exception from loading does the same.
            if (Constants.ALWAYS_RESET_CHALLENGE_STATE) {
                throw new Exception();
            }
            challengeState = tennisGame.loadChallengeState();
        } catch (Exception e) {
            challengeState = generateNewChallengeState();
        }
        return challengeState;
    }

    private ChallengeState generateNewChallengeState() {
        // Each new state gets a freshly created Random.
        return new ChallengeState(new Random());
    }

    @Override
    public void refresh() {
        super.refresh();
        // Rebuilding on each refresh is what first fills the empty layout created in the
        // constructor.
        rebuildContent();
    }

    @Override
    protected List<Actor> getButtons(final TennisAssets assets) {
        return Lists.newArrayList(createBackButton(assets), new TennisButton(assets, "World Rankings") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                // Opens the platform's leaderboards, like the career statistics screen does.
                tennisGame.getPlatformUtils().showAllLeaderboards(tennisGame);
            }

        });
    }
}
