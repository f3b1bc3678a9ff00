/*
 * Builds one challenge: a difficulty label, a rating, a display color, two tour players and a
 * score factor for each, plus a set match created once in the constructor. createMatch puts the
 * Elo win and loss deltas into the match description, picks a random location and marks player 1
 * as the human. It then pre-loads each player's score in the current set with addAdvantageToMatch
 * and flags the match as not started. The constructor must assign every field before it calls
 * createMatch, because createMatch reads gender, players, factors and getChallengeRating(). Each
 * instance gets a random UUID as its id.
 */
package com.quavolia.tennis.gamemodel.challenge;

import com.badlogic.gdx.graphics.Color;
import com.quavolia.tennis.gamemodel.AbstractMatchScoreEntity;
import com.quavolia.tennis.gamemodel.ChallengeSetTennisMatch;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayers;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayersEditable;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourStateTransient;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bellevo.util.BeelineColor;

public class ChallengeForSetTennisMatch implements Challenge<ChallengeSetTennisMatch> {

    private static final long serialVersionUID = 1L;
    private String difficultyString;
    private int rating;
    /**
     * Stored as a BeelineColor and turned back into a Color on every getColor call.
     */
    private BeelineColor color;
    private TourGender gender;
    private Player p1;
    private Player p2;
    private float p1ScoreFactor;
    private float p2ScoreFactor;
    private final String id;
    private final ChallengeSetTennisMatch challengeSetTennisMatch;

    /**
     * currentRating is the player's stored rating and is used only for the win/loss deltas in the
     * description, while rating is this challenge's own difficulty rating.
     */
    ChallengeForSetTennisMatch(int currentRating, ChallengeState challengeState, String difficultyString, int rating, Color color, TourGender gender, Player p1, Player p2, float p1ScoreFactor, float p2ScoreFactor) {
        this.difficultyString = difficultyString;
        this.rating = rating;
        this.color = new BeelineColor(color);
        this.gender = gender;
        this.p1 = p1;
        this.p2 = p2;
        this.p1ScoreFactor = p1ScoreFactor;
        this.p2ScoreFactor = p2ScoreFactor;
        this.id = UUID.randomUUID().toString();
        challengeSetTennisMatch = createMatch(currentRating, challengeState);
    }


    @Override
    public String getDifficultyString() {
        return difficultyString;
    }

    @Override
    public Color getColor() {
        return color.toColor();
    }


    @Override
    public ChallengeSetTennisMatch getChallengeSetTennisMatch() {
        return challengeSetTennisMatch;
    }

    @Override
    public String getId() {
        return id;
    }

    private ChallengeSetTennisMatch createMatch(int currentRating, ChallengeState state) {
        Random random = new Random();
        TourStateTransient tour = new TourStateTransient(gender);
        EloUtils utils = new EloUtils();
        // Both deltas use K = 40; with equal ratings the expected score is 0.5, so win and loss
        // are each 20 and the description reads "Challenge (+20/-20)".
        int win = utils.getPlayerRatingDeltaForWin(currentRating, getChallengeRating());
        int loss = utils.getPlayerRatingDeltaForLoss(currentRating, getChallengeRating());
        SetTennisMatchConfigWithPlayers config = new SetTennisMatchConfigWithPlayersEditable();
        config.setMatchDescription("Challenge (+" + win + "/-"+ loss + ")");
        config.setTourGender(gender);
        List<Location> allLocations = LocationHelper.getAllLocations();
        // Uses the Random created in this method, not the one held by challengeState, for the
        // location and both TennisMatchPlayers.
        config.setLocation(allLocations.get(random.nextInt(allLocations.size())));
        config.getPlayer1Config().player = p1;
        config.getPlayer1Config().playerHuman = true;
        config.getPlayer2Config().player = p2;

        TennisMatchPlayer player1 = new TennisMatchPlayer(random, config.getPlayer1Config(), true);
        TennisMatchPlayer player2 = new TennisMatchPlayer(random, config.getPlayer2Config(), false);
        ChallengeSetTennisMatch match = new ChallengeSetTennisMatch(random, player1, player2, config, tour, state, this);


        // Player 1 is credited before player 2, and both are credited before the match is flagged
        // as not started.
        addAdvantageToMatch(match, p1, p1ScoreFactor);
        addAdvantageToMatch(match, p2, p2ScoreFactor);

        // Set after the advantage points, so the match counts as not yet started even though its
        // score is already pre-loaded.
        match.setMatchStarted(false);

        return match;
    }

    /**
     * Adds points for the player until their score in the current set reaches the advantage given by scoreFactor.
     */
    private void addAdvantageToMatch(SetTennisMatch match, Player player, float scoreFactor) {
        int setGames = match.getConfig().getSetGames();
        // One game short of the total games in the target sets: one set of 6 games gives 5, and a
        // factor of 0.5 gives round(2.5) = 3.
        int maxGamesAdvantage = match.getConfig().getTargetSets() * setGames - 1;

        int gamesAdvantage = Math.round(maxGamesAdvantage * scoreFactor);

        AbstractMatchScoreEntity.MatchSet currentSet = match.getScore().getCurrentSet();
        // The set is fetched once before the loop, so the loop ends only when that set's score for
        // the player reaches the target; a factor of 0 rounds to 0 and adds nothing.
        while (currentSet.getScore(player) < gamesAdvantage) {
            match.getScore().addPoint(player);
        }
    }

    @Override
    public int getChallengeRating() {
        return rating;
    }
}
