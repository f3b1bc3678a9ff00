/*
 * Shows a career's home page: the season as the title, a scrollable world rankings list kept
 * centred on the career player, and a player summary below it. refresh() first closes out a
 * completed batch of tournaments, which may queue an injury popup. It then rebuilds all widgets,
 * shows the popup and saves the career. The Continue button either resumes unfinished tournaments
 * or, once a sponsor is signed and training is done, opens match setup for a new 16-player
 * tournament. Confirming that setup starts the tournaments on the career. This class passes itself
 * to RankingsList as a rank listener, and rankChanged recolours the title by tour group.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Injury;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfig;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentConfig;
import com.quavolia.tennis.gamemodel.tours.CareerRefresh;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.IconTennisButton;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisTournamentConfigCreatedListener;
import com.quavolia.tennis.ui.tennismatch.AbstractPopup;
import com.quavolia.tennis.ui.tennismatch.SpeechBubblePopup;
import com.quavolia.tennis.util.Constants;

import java.util.ArrayList;

import org.bellevo.actors.BeelineNinePatch;
import org.bellevo.util.Holder;

class CareerHomeContent extends AbstractTennisScreenContent implements CareerPlayerRankChangedListenener {

    private final TennisAssets assets;
    private final MenuScreen menuScreen;
    private final TennisGame tennisGame;
    private final TourStateCareer career;
    private Table layoutTable;
    private ScrollPane scroller;
    private PlayerCareerSummaryGroup playerSummary;
    private RankingsList summaryRankingTable;
    /**
     * Once the user touches the page, act() stops forcing the scroll position. The flag is cleared
     * again on every rebuild.
     */
    private boolean scrollerTouched;
    /**
     * One-shot flag. It is passed to the next RankingsList built and cleared at the end of that
     * rebuild, so only one rebuild animates.
     */
    private boolean animate;

    CareerHomeContent(TennisAssets assets,
                      final MenuScreen menuScreen,
                      final TennisGame tennisGame,
                      final TourStateCareer career) {
        super(assets, menuScreen, BreadcrumbBehaviour.STANDARD, "");
        this.assets = assets;
        this.menuScreen = menuScreen;
        this.tennisGame = tennisGame;
        this.career = career;


        clearAndAddButtons();
    }

    /**
     * Throws away the previous layout table and recreates the summary, rankings list and scroller.
     * Both refresh and animate call it, and it always ends with both flags false.
     */
    private void rebuildContent() {
        getTitleLabel().setText(career.getCurrentYearAndSeason());
        getTitleLabel().setPosition(getWidth() / 2, getTitleLabel().getY(), Align.bottom);

        // Without this removal, each refresh would stack another table on top of the old one.
        if (layoutTable != null) {
            layoutTable.remove();
        }
        layoutTable = new Table();
        addActor(layoutTable);
        Player player = career.getCareerPlayer();

        int widthSummary = 1328;

        playerSummary = new PlayerCareerSummaryGroup(assets, tennisGame, career, menuScreen, player, widthSummary);
        summaryRankingTable = new RankingsList(assets, this, career, widthSummary, animate);
        scroller = new ScrollPane(summaryRankingTable);

        // The listener sits on the whole content, not only on the scroller, so a touch anywhere on
        // the page stops the auto-centering.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                scrollerTouched = true;
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        scroller.layout();

        BeelineNinePatch playerHeader = TennisDataTable.createHeaderCell(assets, 0, "World Ranking", 2);
        playerHeader.getLabel().setAlignment(Align.left);
        BeelineNinePatch rankingPointsHeader = TennisDataTable.createHeaderCell(assets, 0, "Points", -2);
        rankingPointsHeader.getLabel().setAlignment(Align.right);
        Table innerTable = new Table();
        // The header widths, 1048 + 280 = 1328, match widthSummary, so the two header cells span
        // exactly the width of the ranking list below them.
        innerTable.add(playerHeader).padBottom(8).width(1048);
        innerTable.add(rankingPointsHeader).padBottom(8).width(280);
        innerTable.row();
        // The scroller spans both header columns and has a fixed viewport height of 752.
        innerTable.add(scroller).colspan(2).size(summaryRankingTable.getWidth(), 752).padBottom(8);
        layoutTable.add(innerTable);

        layoutTable.row();
        layoutTable.add(playerSummary).width(summaryRankingTable.getWidth()).padBottom(32).row();

        layoutTable.setPosition(getWidth() / 2, getHeight() / 2 + 32, Align.center);
        layoutTable.layout();


        removeAndAddPopupIfExists();

        scrollerTouched = false;
        animate = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (scrollerTouched == false) {
            // ScrollPane measures scrollY from the top. Subtracting playerY and half the viewport
            // from the list height puts the player's row mid-view. Example: list 3000, viewport
            // 752, playerY 1000 gives 3000 - 376 - 1000 = 1624.
            scroller.setScrollY(summaryRankingTable.getHeight() - (scroller.getHeight() * 0.5f) - summaryRankingTable.getPlayerY());
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // The holder lets the anonymous callback pass a popup back out, because captured locals
        // must be effectively final.
        final Holder<AbstractPopup> popupHolder = new Holder<>();

        // Tournaments are closed out only when none remain unfinished and the career does not
        // report all of them as null.
        if (career.getNextTournamentUnfinished().isPresent() == false && career.isAllTournamentsNull() == false) {
            career.onTournamentsEnd(tennisGame, new CareerRefresh() {
                @Override
                public void onPlayerInjuried(Player player, Injury injury) {
                    popupHolder.value = new SpeechBubblePopup(assets, CareerHomeContent.this,
                            career.getCareerPlayer(),
                            getWidth() - 160, getHeight() - 1440,
                            "Injury!", "Oh no!  I slipped in the shower and lost " + injury.getPoints() + " " + injury.getType().name() + " points!");
                    popupHolder.value.clearAndAddButtons();
                }
            });
            // Reports the career's tournament count to the platform's event log each time a batch
            // is closed out.
            tennisGame.getPlatformUtils().logEvent("CAREER_TOURNAMENT_COUNT", "" + career.getTournamentCount());
        }
        // The rebuild comes after onTournamentsEnd so the page shows the updated state. The popup
        // is shown after the rebuild, and the career is saved last, after all changes.
        rebuildContent();
        if (Constants.ALWAYS_ANIMATE) {
            animate();
        }
        if (popupHolder.value != null) {
            showPopup(popupHolder.value);
        }
        tennisGame.saveCareer(career);
    }

    @Override
    protected ArrayList<Actor> getButtons(TennisAssets assets) {
        IconTennisButton startGame = new IconTennisButton.NextButton(assets, "Continue") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                Optional<TennisTournament> nextTournamentUnfinished = career.getNextTournamentUnfinished();
                if (nextTournamentUnfinished.isPresent() == false) {

                    // CHEATS skips both prerequisite checks. The sponsor is checked before
                    // training, so at most one reminder popup appears per touch.
                    if (career.getSponsorState().hasSignedSponsor() == false && !Constants.CHEATS) {
                        SpeechBubblePopup popup = new SpeechBubblePopup(assets, CareerHomeContent.this,
                                career.getCareerPlayer(), "Lets sign a Sponsor!", "There is a Sponsor interested in us!\n\nLet's sign them before we play a tournament, it will help us to increase our player attributes.");
                        popup.clearAndAddButtons();
                        CareerHomeContent.this.showPopup(popup);
                    } else if (career.getTrainingState().hasTrained() == false && !Constants.CHEATS) {
                        SpeechBubblePopup popup = new SpeechBubblePopup(assets, CareerHomeContent.this,
                                career.getCareerPlayer(), "Training Time!", "Let's do some training before we play a Tournament, and level up some attributes.");
                        popup.clearAndAddButtons();
                        CareerHomeContent.this.showPopup(popup);
                    } else {
                        TennisTournamentConfig config = new TennisTournamentConfig();
                        final SetTennisMatchConfig matchConfig = config.getSetTennisMatchConfig();
                        config.tourGender = career.getGender();
                        // New tournaments always have 16 entrants and are held at the career's
                        // next location.
                        config.size = 16;
                        matchConfig.setLocation(career.getNextLocation());
                        //set some nice defaults
                        matchConfig.setTargetSets(1);
                        matchConfig.setSetGames(2);
                        SetTennisMatchConfig lastMatchConfig = career.getLastSetTennisMatchConfig();
                        // A match config saved from an earlier tournament replaces the 1-set,
                        // 2-game defaults, so the player's previous format choice carries over.
                        if (lastMatchConfig != null) {
                            matchConfig.setTargetSets(lastMatchConfig.getTargetSets());
                            matchConfig.setSetGames(lastMatchConfig.getSetGames());
                            matchConfig.setDeuceSuddenDeath(lastMatchConfig.isDeuceSuddenDeath());
                        }
                        // The lambda ignores the gender argument and always supplies this career.
                        menuScreen.setMatchConfigContentForTournament(tourGender -> career, new TennisTournamentConfigCreatedListener() {
                            @Override
                            public void onTennisTournamentConfigCreated(TennisTournamentConfig config) {
                                // When the user confirms the setup, this matchConfig instance is
                                // remembered for next time and the tournaments are started.
                                // refresh then rebuilds and saves the page with the started
                                // tournaments before the view switches to the tournament turns.
                                career.setLastSetTennisMatchConfig(matchConfig);
                                career.onTournamentsStart(config);
                                CareerHomeContent.this.refresh();
                                CareerHomeContent.this.getScreen().setTurnTournamentsContent(tennisGame, career);
                            }
                        }, config, false, CareerHomeContent.this.getTitleLabel().getText());

                    }
                } else {
                    // Unfinished tournaments exist, so the screen goes straight to them and no new
                    // setup is opened.
                    CareerHomeContent.this.getScreen().setTurnTournamentsContent(tennisGame, career);
                }
            }

        };
        return Lists.newArrayList(createBackButton(assets), startGame);
    }

    private void showNextUnfinishedTournament() {
        Optional<TennisTournament> nextTournamentUnfinished = career.getNextTournamentUnfinished();
        if (nextTournamentUnfinished.isPresent()) {
            TennisTournament tennisTournament = nextTournamentUnfinished.get();
            getScreen().setTournamentContent(i -> career, tennisTournament);
        }
    }

    /**
     * Sets the flag before rebuilding so the new RankingsList is created in animated mode.
     */
    public void animate() {
        animate = true;
        rebuildContent();
    }

    @Override
    public void rankChanged(Player player, int ranking) {
        // Forwards the new rank to the summary, then colours the title with the colour of the tour
        // group that covers that rank.
        playerSummary.rankChanged(player, ranking);

        Color color = TourGroup.getTourForRank(ranking).getColor();
        getTitleActor().setColor(color);
    }
}
