/*
 * Shows one tournament as a menu screen: a title taken from the tournament's location and colored
 * by its tour group, a TournamentExplorer actor, a back button, and, only when the human player is
 * entered, a play button. refresh looks up the tournament's first match without a winner. It
 * labels the play button "Play" or "Resume" from whether that match has started, and enables the
 * button only when the human plays in that match; it then refreshes the explorer. refresh relies
 * on getButtons having run, since that is where playButton is assigned.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.TourStateProvider;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayersNotEditable;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentMatch;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.IconTennisButton;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.TennisUtils;

import java.util.ArrayList;

public class TournamentScreenContent extends AbstractTennisScreenContent {

    private final TourStateProvider tourStateProvider;
    private final TennisTournament tennisTournament;
    private final TournamentExplorer explorer;
    private IconTennisButton playButton;

    public TournamentScreenContent(TennisAssets assets, final MenuScreen screen,
                                   TennisGame tennisGame, TourStateProvider tourStateProvider,
                                   TennisTournament tennisTournament, float width, float height) {
        super(assets, screen, tennisTournament.getConfig().getSetTennisMatchConfig().getLocation().getName());

        getTitleActor().setColor(tennisTournament.getConfig().tourGroup.getColor());
        this.tourStateProvider = tourStateProvider;
        setWidth(width);
        setHeight(height);
        this.tennisTournament = tennisTournament;

        explorer = new TournamentExplorer(assets, tennisGame, screen, tourStateProvider, tennisTournament, width);
        // Centers the explorer vertically, then lifts it by 100; for example, a height of 1000 and
        // an explorer height of 600 give y = 500 - 300 + 100 = 300.
        explorer.setPosition(0, getHeight()/2f - explorer.getHeight()/2 + 100);
        addActor(explorer);
        clearAndAddButtons();
    }

    @Override
    protected ArrayList<Actor> getButtons(TennisAssets assets) {
        // The label given here is replaced by "Play" or "Resume" whenever refresh runs.
        playButton = new IconTennisButton.NextButton(assets, "X") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                // super.onTouchUp runs even on a disabled button, but the match logic is skipped.
                if(!isDisabled()) {
                    // refresh enables the button only when such a match is present; Guava's get
                    // throws if it is absent.
                    TennisTournamentMatch tennisTournamentMatch = tennisTournament.getFirstMatchWithNoWinner().get();
                    SetTennisMatch tennisMatch = tennisTournamentMatch.getTennisMatch();
                    // A match that has not started first goes through player picking, with the
                    // players fixed by the wrapper config, while a started match resumes directly.
                    if (!tennisMatch.hasStarted()) {
                        String title = TennisUtils.getRoundName(tennisTournamentMatch.getStepsRemovedFromWinner());
                        getScreen().setPickTwoPlayersContent(tourStateProvider,
                                new SetTennisMatchConfigWithPlayersNotEditable(tennisMatch), true, title);
                    } else {
                        getScreen().setTennisMatchContent(tennisMatch);
                    }
                }
            }
        };
        playButton.setPosition(getWidth() / 2 + 40, 160, Align.bottomLeft);
        // Starts disabled so that nothing can be played before refresh decides whether the human
        // is in the next match.
        playButton.setDisabled(true);
        
        Actor back = new IconTennisButton.BackButton(assets) {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                getScreen().goBackOneContent();
            }
        };

        ArrayList<Actor> buttons = Lists.newArrayList(back);

        // The play button is built even when it is not added, so refresh can still update it
        // safely.
        if(tennisTournament.getPlayers().contains(tennisTournament.getConfig().getHumanPlayerConfig().player))
            buttons.add(playButton);
        return buttons;
    }

    @Override
    public void refresh() {
        Optional<TennisTournamentMatch> firstMatchWithNoWinner = tennisTournament.getFirstMatchWithNoWinner();
        if(firstMatchWithNoWinner.isPresent()) {
            boolean hasHumanPlayer = firstMatchWithNoWinner.get().hasHumanPlayer(
                    tennisTournament.getConfig().getHumanPlayerConfig().player);
            boolean hasStarted = firstMatchWithNoWinner.get().getTennisMatch().hasStarted();
            playButton.setText(hasStarted ? "Resume" : "Play");
            // When the next undecided match is between two other players, the button stays
            // disabled until that match has a winner.
            playButton.setDisabled(!hasHumanPlayer);
        } else {
            // Reached once every match has a winner, so there is nothing left to play.
            playButton.setText("Play");
            playButton.setDisabled(true);
        }
        explorer.refresh();
    }
}
