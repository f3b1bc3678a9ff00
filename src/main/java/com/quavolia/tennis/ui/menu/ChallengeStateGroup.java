/*
 * Builds the menu panel that lists the player's current challenges, one card per challenge,
 * stacked vertically. The constructor first scans every challenge for one whose match has already
 * started; if one exists, every other card is built disabled, faded to 0.3 alpha and answering
 * taps with an explanatory popup instead of opening the match. Each card shows both players with
 * their attribute bars and ranking, the current set score with a goal line derived from it, and
 * the rating change for a win or a loss. Colour changes on the panel are passed down to the cards,
 * which apply them only to their button background.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerAttribute;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.challenge.Challenge;
import com.quavolia.tennis.gamemodel.challenge.ChallengeRatingProvider;
import com.quavolia.tennis.gamemodel.challenge.ChallengeState;
import com.quavolia.tennis.gamemodel.challenge.EloUtils;
import com.quavolia.tennis.gamemodel.tours.TourState;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.NameValueGroup;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisButton;
import com.quavolia.tennis.ui.TennisShadowLabel;
import com.quavolia.tennis.ui.tennismatch.PlayerActor;
import com.quavolia.tennis.ui.tennismatch.SpeechBubblePopup;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;

class ChallengeStateGroup extends BeelineGroup {
    /**
     * Holds only the challenge cards, so setColor reaches them and not the group's own colour.
     */
    private List<Actor> actorsToSetColour = Lists.newArrayList();
    private AbstractTennisScreenContent content;

    ChallengeStateGroup(TennisAssets tennisAssets, MenuScreen menuScreen, AbstractTennisScreenContent screenContent, TennisGame tennisGame, ChallengeState challengeState, float width) {
        this.content = screenContent;

        List<Challenge> currentChallenges = challengeState.getCurrentChallenges();

        // If several matches have started, the last one in list order is the one kept.
        Optional<Challenge> startedChallenge = Optional.absent();
        for (Challenge challenge : currentChallenges) {
            if (challenge.getChallengeSetTennisMatch().hasMatchStarted()) {
                startedChallenge = Optional.of(challenge);
            }
        }

        int i = 0;
        for (Challenge challenge : currentChallenges) {
            // When no challenge has started, every card is enabled; otherwise only the started one
            // is.
            boolean disabled = startedChallenge.isPresent() && !startedChallenge.get().equals(challenge);

            ChallengeGroup challengeGroup = new ChallengeGroup(tennisAssets, menuScreen, tennisGame, challenge, width, disabled);

            // Index 0 sits at y=0, the bottom in scene2d's y-up coordinates; with the 320-high
            // buttons the second card sits at y=352.
            challengeGroup.setPosition(0f, i * (challengeGroup.getHeight() + 32f));
            addActor(challengeGroup);
            actorsToSetColour.add(challengeGroup);
            // The height ends at the top edge of the last card; with no challenges it is never set
            // here.
            setHeight(challengeGroup.getY() + challengeGroup.getHeight());

            i++;
        }

        setWidth(width);
    }

    @Override
    public void setColor(Color color) {
        for (Actor actor : actorsToSetColour) {
            actor.setColor(color);
        }
    }

    private class ChallengeGroup extends BeelineGroup {
        private final TennisButton back;

        private ChallengeGroup(final TennisAssets tennisAssets, final MenuScreen menuScreen, TennisGame tennisGame, final Challenge challenge, float width, final boolean disabled) {
            // Transform is enabled so the 0.3 alpha and any tint on this group apply to everything
            // drawn inside it.
            setTransform(true);
            if (disabled) {
                getColor().a = 0.3f;
            }
            final SetTennisMatch match = challenge.getChallengeSetTennisMatch();

            // The button is as wide as the panel and 320 high, and its size becomes this card's
            // size, so every child below is placed relative to it.
            back = new TennisButton(tennisAssets, width, 320f, "") {
                @Override
                public void onTouchUp() {
                    super.onTouchUp();
                    // An enabled card opens the challenge's match; a disabled one shows a popup
                    // saying only one challenge can be in progress.
                    if (!disabled) {
                        menuScreen.setTennisMatchContent(match);
                    } else {
                        SpeechBubblePopup popup = new SpeechBubblePopup(tennisAssets, content, PlayerHelper.getPerfectPlayer(), "Challenge already in progress", "You cannot have more than one challenge in progress.\n\nEither win or forceForfeit the challenge in progress to play another.");
                        popup.clearAndAddButtons();
                        content.showPopup(popup);
                    }
                }
            };
            addActor(back);
            setWidth(back.getWidth());
            setHeight(back.getHeight());

            TennisShadowLabel title = new TennisShadowLabel(challenge.getDifficultyString() + " Challenge", tennisAssets.getSkin());
            title.setTouchable(Touchable.disabled);
            // The title is centred horizontally with its top on the card's top edge.
            title.setPosition(getWidth() / 2, getHeight(), Align.top);
            addActor(title);

            // The bottom player of the court is p1 and is drawn on the left; the top player is p2
            // on the right.
            Player p1 = match.getTennisCourt().getBottomPlayer().getPlayer();
            Player p2 = match.getTennisCourt().getTopPlayer().getPlayer();

            PlayerActor p1Actor = new PlayerActor(tennisAssets, new Random(), p1, true);
            PlayerActor p2Actor = new PlayerActor(tennisAssets, new Random(), p2, true);

            p1Actor.setTouchable(Touchable.disabled);
            p2Actor.setTouchable(Touchable.disabled);

            p1Actor.setPosition(32f, 32f);
            // p2's bottom-right corner is anchored 32 units in from the right edge, mirroring p1's
            // 32-unit left margin.
            p2Actor.setPosition(getWidth() - 32f, 32f, Align.bottomRight);

            addActor(p1Actor);
            addActor(p2Actor);

            TourState tourState = tennisGame.getTourState(match.getConfig().getTourGender());
            PlayerActorDetail p1Detail = new PlayerActorDetail(tennisAssets, tourState, p1, true);
            PlayerActorDetail p2Detail = new PlayerActorDetail(tennisAssets, tourState, p2, false);

            p1Detail.setTouchable(Touchable.disabled);
            p2Detail.setTouchable(Touchable.disabled);

            // Each detail block sits 32 units inside its actor; both use p1Actor's y so the two
            // blocks line up.
            p1Detail.setPosition(p1Actor.getX() + p1Actor.getWidth() + 32f, p1Actor.getY(), Align.bottomLeft);
            p2Detail.setPosition(p2Actor.getX() - 32f, p1Actor.getY(), Align.bottomRight);

            addActor(p1Detail);
            addActor(p2Detail);

            // Games are read from the current set only, not from earlier sets.
            int p1Games = match.getScore().getCurrentSet().getScore(p1);
            int p2Games = match.getScore().getCurrentSet().getScore(p2);

            String description;
            // For example 3-1 gives "Hold the lead and win", 2-4 gives "Come from behind and win",
            // and 2-2 gives "Win the set".
            if (p1Games == p2Games) {
                description = "Win the set";
            } else if (p1Games > p2Games) {
                description = "Hold the lead and win";
            } else {
                description = "Come from behind and win";
            }

            BeelineLabel descLabel = new BeelineLabel(description, tennisAssets.getSkin());
            descLabel.setTouchable(Touchable.disabled);
            descLabel.setFontScale(0.7f);
            descLabel.getColor().a = 0.75f;
            // Placed 16 units below the title's bottom, centred horizontally.
            descLabel.setPositionAndResize(getWidth() / 2, title.getY() - 16, Align.top);
            addActor(descLabel);

            BeelineLabel scoreLabel = new BeelineLabel(p1Games + " - " + p2Games, tennisAssets.getSkin());
            scoreLabel.setTouchable(Touchable.disabled);
            scoreLabel.setFontScale(1.4f);
            scoreLabel.setPositionAndResize(getWidth() / 2, 32f, Align.bottom);
            addActor(scoreLabel);

            final ChallengeRatingProvider ratingProvider = new ChallengeRatingProvider();
            final EloUtils utils = new EloUtils();

            // The rating is read on every fetchValue call rather than once at construction, so the
            // shown deltas follow the player's current rating.
            NameValueGroup win = new NameValueGroup(tennisAssets, 160f, 160f, "Win") {
                @Override
                protected Object fetchValue() {
                    return "+" + utils.getPlayerRatingDeltaForWin(ratingProvider.getCurrentRating(tennisAssets), challenge.getChallengeRating());
                }
            };

            NameValueGroup lose = new NameValueGroup(tennisAssets, win.getWidth(), win.getHeight(), "Lose") {
                @Override
                protected Object fetchValue() {
                    return "-" + utils.getPlayerRatingDeltaForLoss(ratingProvider.getCurrentRating(tennisAssets), challenge.getChallengeRating());
                }
            };

            win.setTouchable(Touchable.disabled);
            lose.setTouchable(Touchable.disabled);

            win.setTransform(true);
            lose.setTransform(true);

            win.setScale(0.8f);
            lose.setScale(0.8f);

            // Both boxes are scaled to 0.8 and sit 24 units above the card's top edge, win to the
            // left of centre and lose to the right.
            win.setPosition(getWidth() / 2 - 256f, getHeight() + 24f, Align.topRight);
            lose.setPosition(getWidth() / 2 + 288f, getHeight() + 24f, Align.topLeft);

            addActor(win);
            addActor(lose);
        }

        @Override
        public void setColor(Color color) {
            back.setColor(color);
        }

        private class PlayerActorDetail extends BeelineGroup {
            /**
             * Width of each attribute bar and of the whole detail block.
             */
            public static final int WIDTH = 160;
            private TennisAssets assets;
            /**
             * True for the left-hand player: bars fill from the left and the name is anchored left
             * and drawn yellow; false mirrors both to the right.
             */
            private boolean statsRight;

            public PlayerActorDetail(final TennisAssets assets, TourState tourState, Player player, final boolean statsRight) {
                this.assets = assets;
                this.statsRight = statsRight;

                int count = 0;
                List<PlayerAttribute> attributes = Lists.newArrayList(
                        player.getPlayerPowerAttribute(),
                        player.getPlayerSpeedAttribute(),
                        player.getPlayerReactionAttribute(),
                        player.getPlayerPositioningAttribute());
                // After reversing, positioning is at index 0 and therefore at the bottom, so power
                // ends up as the top bar.
                Collections.reverse(attributes);

                for (PlayerAttribute attribute : attributes) {
                    BeelineGroup group = createMiniAttributeActor(attribute);
                    // Bars are 16 high with an 8-unit gap, giving y = 0, 24, 48 and 72; the top
                    // bar ends at 88, below the name at 96.
                    group.setPosition(0f, count * (group.getHeight() + 8f));
                    addActor(group);
                    count++;
                }

                // Shows the player's tour ranking followed by the name, for example "#12 " plus
                // the name.
                BeelineLabel name = new BeelineLabel("#" + tourState.getRanking(player) + " " + player.getName(), assets.getSkin());
                name.setFontScale(0.7f);
                name.setPositionAndResize(statsRight ? 0 : WIDTH, 96f, statsRight ? Align.bottomLeft : Align.bottomRight);
                if (statsRight) {
                    name.setColor(TennisAssets.YELLOW);
                }
                addActor(name);
                setWidth(WIDTH);
                // The block's height reaches the top of the name label.
                setHeight(name.getY() + name.getHeight());
            }

            private BeelineGroup createMiniAttributeActor(PlayerAttribute attribute) {
                BeelineGroup group = new BeelineGroup();

                // The full-width dark track behind the fill, at 25% alpha.
                BeelineNinePatch back = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), WIDTH, 16f);
                back.setColor(Color.BLACK);
                back.getColor().a = 0.25f;
                group.addActor(back);

                // Fill width is the track width times the attribute's fraction of its maximum, so
                // 0.5 gives 80 of the 160 units.
                BeelineNinePatch value = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), back.getWidth() * attribute.getFractionOfMaxValue(), 16f);
                // Anchoring the fill at x=0 or x=160 makes the bars grow outward from the side
                // facing the player actor.
                value.setPosition(statsRight ? 0 : WIDTH, 0, statsRight ? Align.bottomLeft : Align.bottomRight);
                value.setColor(Color.BLACK);
                value.getColor().a = 0.75f;
                group.addActor(value);
                group.setWidth(back.getWidth());
                group.setHeight(back.getHeight());
                return group;
            }
        }
    }
}
