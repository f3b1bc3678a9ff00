/*
 * Top-level libGDX game object. Its constructor passes fixed dimensions and the asset set to
 * BeelineGame. create builds the men's and women's transient tour states, installs a MenuScreen,
 * starts platform sign-in and then fills the menu with content. The load, save and delete methods
 * wrap the base class's object storage under fixed keys, with careers keyed by their id; every
 * save except leaderboard submissions is skipped unless Constants.SAVE_GAMES is set. Tour states
 * are served by gender through TourStateProvider and are null until create has run.
 */
package com.quavolia.tennis;

import com.quavolia.tennis.gamemodel.GameModel;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.challenge.ChallengeState;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourState;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.gamemodel.tours.TourStateTransient;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.menu.MenuScreen;
import com.quavolia.tennis.util.Constants;
import com.quavolia.tennis.util.TennisPlatformUtils;

import java.io.IOException;

import org.bellevo.BeelineGame;
import org.bellevo.crossplatform.LinkProvider;
import org.bellevo.exception.BeelineDeleteFailureException;
import org.bellevo.exception.BeelineLoadFailureException;
import org.bellevo.exception.BeelineLoadFileNotFoundException;

public class TennisGame extends BeelineGame<GameModel> implements TourStateProvider {

    private final TennisPlatformUtils platformUtils;
    private final LinkProvider linkProvider;

    private TourStateTransient tourStateMens;
    private TourStateTransient tourStateWomens;

    public TennisGame(String versionName, LinkProvider linkProvider, TennisPlatformUtils platformUtils) {
        super(1440, 2560,  new TennisAssets());
        this.linkProvider = linkProvider;

        this.platformUtils = platformUtils;
    }

    public TennisAssets getTennisAssets() {
        // Relies on the base class returning the TennisAssets instance passed in from the
        // constructor.
        return (TennisAssets) super.getAssetManager();
    }


    @Override
    public void create() {
        super.create();

        // The tour states are created here rather than in the constructor, so getTourStateMens and
        // getTourState return null before create runs.
        this.tourStateMens = new TourStateTransient(TourGender.MENS);
        this.tourStateWomens = new TourStateTransient(TourGender.WOMENS);

        // The menu screen is set before signIn is called, and its content is filled only after
        // sign-in has been started.
        MenuScreen menuScreen = createAndSetMenuScreen();
        platformUtils.signIn(this);
        menuScreen.setMenuScreenContent(getTennisAssets(), this);
    }

    public TourState getTourStateMens() {
        return tourStateMens;
    }

    public MenuScreen createAndSetMenuScreen() {
        MenuScreen screen = new MenuScreen(getTennisAssets(), this, getViewport());
        super.setScreen(screen);
        return screen;
    }

    public SetTennisMatch loadExhibition () throws IOException, ClassNotFoundException, BeelineLoadFailureException, BeelineLoadFileNotFoundException {
        return (SetTennisMatch) loadObject("exhibition");
    }

    public TennisTournament loadTournament () throws IOException, ClassNotFoundException, BeelineLoadFailureException, BeelineLoadFileNotFoundException {
        return (TennisTournament) loadObject("tournament");
    }

    public TourStateCareer loadCareer(int careerId) throws IOException, ClassNotFoundException, BeelineLoadFailureException, BeelineLoadFileNotFoundException {
        // Career saves are keyed "career" plus the id, so career 3 loads from "career3"; onLoaded
        // runs on the deserialized object before it is returned.
        TourStateCareer object = (TourStateCareer) loadObject("career"+careerId);
        object.onLoaded();
        return object;
    }

    public ChallengeState loadChallengeState () throws IOException, ClassNotFoundException, BeelineLoadFailureException, BeelineLoadFileNotFoundException {
        return (ChallengeState) loadObject("challengeState");
    }

    public Object loadLeaderboardSubmissions () throws IOException, ClassNotFoundException, BeelineLoadFailureException, BeelineLoadFileNotFoundException {
        return loadObject("leaderboardsubmissions");
    }

    public boolean deleteCareer(int careerId) throws BeelineLoadFileNotFoundException, BeelineDeleteFailureException {
        // Uses the same "career" plus id key as loadCareer and saveCareer, so it removes exactly
        // the save those read and write.
        return deleteObject("career"+careerId);
    }

    public void saveExhibition(SetTennisMatch setTennisMatch) {
        if (Constants.SAVE_GAMES) {
            saveObject(setTennisMatch, "exhibition");
        }
    }

    public void saveTournament(TennisTournament tennisTournament) {
        if (Constants.SAVE_GAMES) {
            saveObject(tennisTournament, "tournament");
        }
    }

    public void saveCareer(TourStateCareer career) {
        if (Constants.SAVE_GAMES) {
            // Takes the key from the career's own id, matching loadCareer and deleteCareer.
            saveObject(career, "career"+career.getCareerId());
        }
    }

    public void saveChallengeState(ChallengeState challengeState) {
        if (Constants.SAVE_GAMES) {
            saveObject(challengeState, "challengeState");
        }
    }

    public void saveLeaderboardSubmissions(Object leaderboardSubmissions) {
        // Unlike the other saves, this one is not gated by Constants.SAVE_GAMES.
        saveObject(leaderboardSubmissions, "leaderboardsubmissions");
    }

    public void onLoad() {
    }


    @Override
    public TourState getTourState(TourGender tourGender) {

        // Any gender other than MENS gets the women's state.
        return tourGender.equals(TourGender.MENS) ? tourStateMens : tourStateWomens;
    }

    public LinkProvider getLinkProvider() {
        return linkProvider;
    }
    public TennisPlatformUtils getPlatformUtils() {
        return platformUtils;
    }
}
