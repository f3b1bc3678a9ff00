/*
 * Builds the career sponsor screen: a sentence about sponsors for the next tournament, a
 * scrollable table of sponsors with no signed player, and a table of sponsors signed by the career
 * player. The constructor stores its dependencies, then calls refresh, which discards any earlier
 * layout table and rebuilds everything from the career's sponsor state. Because of that, refresh
 * can be called again to redraw after the sponsor state changes. The Help button opens a sponsor
 * popup built for a perfect player.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.tours.Sponsor;
import com.quavolia.tennis.gamemodel.tours.SponsorState;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.StandardTennisButton;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.TennisUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bellevo.actors.BeelineLabel;

class CareerSponsorsContent extends AbstractTennisScreenContent {

    private final TennisAssets assets;
    private final MenuScreen menuScreen;
    private final TennisGame tennisGame;
    private final TourStateCareer career;
    private Table layoutTable;

    public CareerSponsorsContent(final TennisAssets assets, final MenuScreen menuScreen, final TennisGame tennisGame, TourStateCareer career) {
        // The title comes from the career's year and location, using the standard breadcrumb
        // behaviour.
        super(assets, menuScreen, AbstractTennisScreenContent.BreadcrumbBehaviour.STANDARD, career.getYearAndLocation());
        this.assets = assets;
        this.menuScreen = menuScreen;
        this.tennisGame = tennisGame;
        this.career = career;


        // Must run after the fields are assigned, because refresh reads career and assets; the
        // buttons are added only once, after the first layout exists.
        refresh();

        clearAndAddButtons();
    }

    public void refresh() {
        // The title is re-tinted on each refresh, so it follows the next location's colour as the
        // career moves on.
        getTitleActor().setColor(career.getNextLocation().getColor());
        // Removing the previous table keeps repeated refreshes from stacking several layouts on
        // top of each other.
        if (layoutTable != null) {
            layoutTable.remove();
        }

        layoutTable = new Table();

        addActor(layoutTable);

        SponsorState sponsorState = career.getSponsorState();

        //Sorted by location in reverse order as we want to show highest ranked first.
        final List<Location> allTournaments = Lists.newArrayList();
        // The list order CLUB, ACE, PRO gives each location an index that the comparator below
        // reads. A location found in none of these groups gets indexOf -1 and therefore sorts last
        // within its group.
        allTournaments.addAll(TourGroup.CLUB.getLocations());
        allTournaments.addAll(TourGroup.ACE.getLocations());
        allTournaments.addAll(TourGroup.PRO.getLocations());


        final List<Sponsor> tourSponsors = sponsorState.getTourSponsors(career);
        // Sorts the list returned by getTourSponsors in place.
        Collections.sort(tourSponsors, (s1, s2) -> {
            // The arguments are swapped (s2 before s1), so sponsors whose requirements the career
            // player meets come before those whose requirements are unmet.
            int compare = Boolean.compare(s2.isRequirementsMetForPlayer(career, career.getCareerPlayer()), s1.isRequirementsMetForPlayer(career, career.getCareerPlayer()));
            if (compare == 0) {
                // Ties are broken by descending location index. For example, if s1's location is
                // at index 5 and s2's is at index 2, compare(2, 5) is negative, so s1 sorts first
                // and higher tours lead.
                compare = Integer.compare(allTournaments.indexOf(s2.getLocation()), allTournaments.indexOf(s1.getLocation()));
            }
            return compare;
        });

        // Collections2.filter returns a live view, so it is copied into a new list; the copy keeps
        // the sorted order.
        List<Sponsor> notSignedSponsors = Lists.newArrayList(Collections2.filter(tourSponsors, new Predicate<Sponsor>() {
            @Override
            public boolean apply(Sponsor input) {
                return !input.getSignedPlayer().isPresent();
            }
        }));

        // Only its size is used, in the header count; the rows come from notSignedSponsors.
        final List<Sponsor> availableSponsors = sponsorState.getAvailableSponsors(career, career.getCareerPlayer());
        final List<Sponsor> signedSponsors = sponsorState.getSignedSponsors(career, career.getCareerPlayer());
        // Only signed sponsors for the next location count toward the summary sentence.
        List<Sponsor> signedApplicableSponsors = Lists.newArrayList();
        for (Sponsor s : signedSponsors) {
            if (s.getLocation().equals(career.getNextLocation())) {
                signedApplicableSponsors.add(s);
            }
        }

        // The unsigned table describes each sponsor by its full contract length.
        SponsorsDataTable notSignedSponsorsTable = new SponsorsDataTable(assets, this, career, notSignedSponsors, 4)  {
            @Override
            protected String getContractDescription(Sponsor sponsor) {
                int contract = sponsor.getTournamentsContractLength();
                return contract + " " + sponsor.getLocation().getName() + TennisUtils.getPlural(contract, " Tournament");
            }
        };

        // The signed table describes each sponsor by the tournaments still remaining, with " left"
        // appended.
        SponsorsDataTable signedSponsorsTable = new SponsorsDataTable(assets, this, career, signedSponsors, 3) {
            @Override
            protected String getContractDescription(Sponsor sponsor) {

                int contract = sponsor.getTournamentsRemaining();
                return contract + " " + sponsor.getLocation().getName() + TennisUtils.getPlural(contract, " Tournament") + " left";
            }
        };

        // A count of zero chooses the "find one below" wording; any other count is shown in the
        // "Nice!" wording.
        String sponsorSummary = "Your next tournament is in " + career.getNextLocation().getName() + (signedApplicableSponsors.size() == 0 ? ", we don't have any sponsors for this tournament, can you find one below?" : ", we already have " + signedApplicableSponsors.size() + TennisUtils.getPlural(signedApplicableSponsors.size(), " sponsor") + " for this tournament.  Nice!");
        BeelineLabel sponsorSummaryLabel = new BeelineLabel(sponsorSummary, assets.getSkin());
        sponsorSummaryLabel.setFontScale(0.8f);
        // The label is given the unsigned table's width so the wrapped text lines up with the
        // tables beneath it.
        sponsorSummaryLabel.setWidth(notSignedSponsorsTable.getWidth());
        sponsorSummaryLabel.setWrap(true);

        layoutTable.add(sponsorSummaryLabel).fill().padBottom(80).row();

        // This header's number is the count of available sponsors, not the number of rows in the
        // table below it.
        layoutTable.add(TennisDataTable.createHeaderCell(assets, notSignedSponsorsTable.getWidth(), "" + (availableSponsors.size() + TennisUtils.getPlural(availableSponsors.size(), " Interested Sponsor")), 0)).fill().padBottom(8).row();
        // The scroll pane is sized to the table's own width and height.
        layoutTable.add(new ScrollPane(notSignedSponsorsTable)).size(notSignedSponsorsTable.getWidth(), notSignedSponsorsTable.getHeight()).top().padBottom(32);
        layoutTable.row();

        // This header also takes the unsigned table's width, so both headers have the same width.
        layoutTable.add(TennisDataTable.createHeaderCell(assets, notSignedSponsorsTable.getWidth(), signedSponsors.size() + TennisUtils.getPlural(signedSponsors.size(), " Signed Sponsor"), 0)).fill().padBottom(8).row();
        layoutTable.add(new ScrollPane(signedSponsorsTable)).size(signedSponsorsTable.getWidth(), signedSponsorsTable.getHeight()).top().padBottom(32);

        // Centres the whole layout horizontally and 32 units above the vertical middle.
        layoutTable.setPosition(getWidth() / 2, getHeight() / 2 + 32, Align.center);

    }

    @Override
    protected ArrayList<Actor> getButtons(final TennisAssets assets) {
        return Lists.newArrayList(
                createBackButton(assets),
                new StandardTennisButton(assets, "Help") {
                    @Override
                    public void onTouchUp() {
                        super.onTouchUp();
                        // The popup uses a perfect player from PlayerHelper rather than the career
                        // player, and passes an absent Optional.
                        showPopup(new SponsorViewPopup(assets, CareerSponsorsContent.this, PlayerHelper.getPerfectPlayer(), career, Optional.absent()));
                    }

                }
        );
    }


}
