/*
 * Builds the career overview screen. Along the bottom are three buttons (sponsors, training,
 * statistics) that hand control to the menu screen, with matching info panels above them. The
 * player card sits above the panels, and a sidebar to its right holds the tour name, a "Next
 * Tournament" heading and a location card. rankChanged is the main update path: it pushes the new
 * rank into the card, retints the card and the panels to the tour for that rank, relabels the
 * tour, and swaps the location card when the next location differs. The first call applies colours
 * instantly, and later calls animate with a stagger.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.tours.Sponsor;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.StandardTennisButton;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.TennisUtils;

import java.util.List;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineNinePatch;
import org.bellevo.actors.BeelineRefreshable;

class PlayerCareerSummaryGroup extends BeelineGroup implements CareerPlayerRankChangedListenener {
    private final float sidebarWidth;
    private final float sidebarX;

    private final TennisAssets assets;

    private final PlayerCard playerCard;
    private final BeelineNinePatch tourActor;
    private final TourStateCareer career;
    private final BeelineNinePatch nextTournamentActor;

    private LocationCard locationCard;
    /**
     * False until the first rankChanged call finishes, so the initial colouring is applied without
     * a tween.
     */
    private boolean animate;

    /**
     * The actors that are refreshed and retinted on each rank change. The card's background is
     * tinted rather than the card as a whole.
     */
    private final List<BeelineRefreshable> groupsToChangeColour;
    private int border = 8;

    PlayerCareerSummaryGroup(TennisAssets assets, final TennisGame tennisGame, final TourStateCareer career, final MenuScreen menuScreen, Player player, float width) {
        this.assets = assets;
        this.career = career;
        final TourGroup tour = career.getTour(career.getCareerPlayer());

        // The width is split into three equal columns for the buttons and info panels below the
        // player card.
        float third = width / 3;

        StandardTennisButton sponsorButton = new StandardTennisButton(assets, "Sponsors") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                menuScreen.setCareerSponsorsContent(tennisGame, career);
            }
        };
        sponsorButton.setWidth(third - (border * 2));
        // With Align.bottom the x is the button's centre. For example, a width of 1500 gives a
        // third of 500, so the buttons are 484 wide and centred at 250, 746 and 1246.
        sponsorButton.setPosition(third / 2, 0, Align.bottom);

        StandardTennisButton trainingButton = new StandardTennisButton(assets, "Training") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                menuScreen.setTrainingConfig(career.getCareerPlayer(), career.getTrainingState(), Optional.<TourStateCareer>of(career), true);
            }
        };
        trainingButton.setWidth(third - (border * 2));
        trainingButton.setPosition(third / 2 + third - (border / 2), 0, Align.bottom);

        StandardTennisButton statsButton = new StandardTennisButton(assets, "Statistics") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                menuScreen.setCareerStatisticsContent(tennisGame, career);
            }
        };
        statsButton.setWidth(third - (border * 2));
        statsButton.setPosition(2 * third + third / 2 - (border / 2), 0, Align.bottom);

        addActor(sponsorButton);
        addActor(trainingButton);
        addActor(statsButton);

        List<Sponsor> signedSponsors = career.getSponsorState().getSignedSponsors(career, career.getCareerPlayer());

        float contentHeight = 320;

        // Each panel is one column wide minus the border and stands one border above the top of
        // the buttons.
        BeelineNinePatch sponsorContent = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), third - border, contentHeight, "You have\n" + signedSponsors.size() + TennisUtils.getPlural(signedSponsors.size(), " sponsor"));
        sponsorContent.setColor(tour.getColor());
        sponsorContent.getLabel().setFontScale(0.8f);
        sponsorContent.setPosition(0, sponsorButton.getY() + sponsorButton.getHeight() + border);

        int sessions = career.getTrainingSessionCredits();
        int balls = career.getTrainingSessionAttempts();
        BeelineNinePatch trainingContent = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), third - border, contentHeight, "You have " + sessions + " training " + TennisUtils.getPlural(sessions, "session") + " remaining\n\nWith " + balls + " balls per training session");
        trainingContent.setColor(tour.getColor());
        trainingContent.getLabel().setFontScale(0.65f);
        trainingContent.getLabel().setWrap(true);
        trainingContent.setPosition(third, sponsorContent.getY(), Align.bottomLeft);

        BeelineNinePatch statsContent = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), third - border, contentHeight, "T's played: " + career.getTournamentCount() + "\n\nHighest rating: " + career.getHighestRating() + "\n\nPro T's winning streak: " + career.getProTournamentsWonConsecutively());
        statsContent.setColor(tour.getColor());
        statsContent.getLabel().setFontScale(0.6f);
        statsContent.getLabel().setWrap(true);
        statsContent.setPosition(2 * third, sponsorContent.getY(), Align.bottomLeft);

        addActor(sponsorContent);
        addActor(trainingContent);
        addActor(statsContent);

        // The card takes its colour from the tour of the shown player, not from the tour of the
        // career player used for the panels.
        playerCard = new PlayerCard(assets, career.getTour(player).getColor(), career.getRanking(player), player);
        playerCard.setPosition(0, sponsorContent.getY() + sponsorContent.getHeight() + border);

        // The sidebar fills what the card leaves. With a width of 1500 and the default 960-wide
        // card, it is 1500 - 960 - 16 = 524 wide and starts at x = 968.
        sidebarWidth = width - playerCard.getWidth() - border * 2;
        sidebarX = playerCard.getWidth() + border;

        tourActor = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), sidebarWidth, 96, "X");
        tourActor.getLabel().setFontScale(0.85f);
        tourActor.setColor(tour.getColor());
        // The tour label's top is aligned with the player card's top.
        tourActor.setPosition(sidebarX, playerCard.getY() + playerCard.getHeight() - tourActor.getHeight());

        nextTournamentActor = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), sidebarWidth, 48, "Next Tournament");
        nextTournamentActor.setColor(TennisAssets.DARK_GRAY);
        nextTournamentActor.getLabel().setFontScale(0.58f);
        nextTournamentActor.setPosition(sidebarX, tourActor.getY() - 8, Align.topLeft);

        addActor(playerCard);
        addActor(tourActor);
        addActor(nextTournamentActor);

        setWidth(width);
        // The group height reaches the top of the player card, which is the highest actor in the
        // layout.
        setHeight(playerCard.getY() + playerCard.getHeight());

        List<Group> groups = Lists.<Group>newArrayList(sponsorContent, trainingContent, statsContent, sponsorButton, trainingButton, statsButton);
        groupsToChangeColour = Lists.<BeelineRefreshable>newArrayList(playerCard, tourActor, sponsorContent, trainingContent, statsContent);
        for (int i = 0; i < groups.size(); i++) {
            Group current = groups.get(i);
            // Each panel and button starts fully transparent and fades in over 0.25 s after a
            // delay of i/32 s, so they appear one after another in list order.
            current.setTransform(true);
            current.addAction(Actions.sequence(Actions.fadeOut(0), Actions.delay(i / 32f, Actions.fadeIn(0.25f))));
        }
    }

    @Override
    public void rankChanged(Player player, int ranking) {
        playerCard.setRank(ranking);
        playerCard.refresh();

        TourGroup tour = TourGroup.getTourForRank(ranking);

        Color color = tour.getColor();
        int count = 0;
        for(BeelineRefreshable actor : groupsToChangeColour) {
            actor.refresh();
            if (actor instanceof Actor) {
                Actor actionActor;
                // The card's background is tweened directly, so only the back takes the tour
                // colour.
                if (actor instanceof PlayerCard) {
                    actionActor = ((PlayerCard) actor).getBack();
                }
                else {
                    actionActor = (Actor) actor;
                }
                float delay = animate ? 0.2f : 0f;
                float duration = animate ? 0.5f : 0f;
                // The count only advances for actors, which staggers the tints. Once animating,
                // five actors start at 0, 0.2, 0.4, 0.6 and 0.8 s, each lasting 0.5 s.
                actionActor.addAction(Actions.delay(count++ * delay, Actions.color(color, duration)));
            }
        }

        tourActor.setText(tour.getName());

        Location nextLocation = career.getNextLocationForTour(tour);

        // A new location card is made only when none exists or the tour's next location has
        // changed. An outgoing card fades out over 0.5 s and then removes itself.
        if (locationCard == null || !locationCard.getLocation().equals(nextLocation)) {
            float duration = 0.5f;
            if (locationCard != null) {
                locationCard.addAction(Actions.sequence(Actions.fadeOut(duration), Actions.removeActor()));
            }

            float scaleFactor = 1.5f;

            float locationCardWidth = sidebarWidth * scaleFactor;
            // The height left under the tour label and heading is scaled up by 1.5. For example,
            // (544 - 96 - 48 - 16) * 1.5 = 576.
            float locationCardHeight = (playerCard.getHeight() - tourActor.getHeight() - nextTournamentActor.getHeight() - (border * 2)) * scaleFactor;
            locationCard = new LocationCard(assets, null, locationCardWidth, locationCardHeight, nextLocation);
            locationCard.setOrigin(0, locationCard.getHeight());
            locationCard.setTransform(true);
            // The card is built at 1.5 times size and scaled back down around its top-left origin,
            // so it fills the sidebar. A 786-wide build shows as 524.
            locationCard.setScale(1 / scaleFactor);
            locationCard.setPosition(sidebarX, nextTournamentActor.getY() - 8, Align.topLeft);
            addActor(locationCard);
            locationCard.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(duration)));
        }

        // From now on, rank changes tween the colours.
        animate = true;
    }
}
