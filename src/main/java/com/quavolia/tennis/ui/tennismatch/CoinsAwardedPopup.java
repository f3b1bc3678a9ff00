/*
 * Shows the end-of-match award popup and decides where its OK button leads. The constructor sizes
 * the popup from the match screen content, places a CoinsAwardedGroup near its top and then builds
 * the buttons. On OK, the bottom player's coin award is worked out from the match score. A
 * tournament item leads to a ranking-points popup, a challenge match leads to a challenge-points
 * popup, and any other result goes straight back one content. When the local player wins a
 * multiplayer match, OK stays disabled while the result and both new ratings upload, and the
 * group's info text reports progress.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.ChallengeSetTennisMatch;
import com.quavolia.tennis.gamemodel.CoinAward;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatch;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.SetMatchScore;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.gamemodel.challenge.ChallengeRatingProvider;
import com.quavolia.tennis.gamemodel.challenge.ChallengeUtils;
import com.quavolia.tennis.gamemodel.challenge.EloUtils;
import com.quavolia.tennis.gateway.api.TennisAPI;
import com.quavolia.tennis.gateway.api.TennisAPIException;
import com.quavolia.tennis.gateway.api.models.TennisConfig;
import com.quavolia.tennis.ui.NameValueGroup;
import com.quavolia.tennis.ui.TennisAPIRequest;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisButton;
import com.quavolia.tennis.ui.menu.MenuScreen;
import com.quavolia.tennis.util.TennisUtils;

import java.util.List;

class CoinsAwardedPopup extends AbstractPopup {
    private final MenuScreen screen;
    private final TennisGame tennisGame;
    private final TennisMatchScreenContent tennisMatchScreenContent;
    private final SetTennisMatch setTennisMatch;
    /**
     * Kept as a field so the upload callbacks built in getButtons can change its info text.
     */
    private final CoinsAwardedGroup coinsAwardedGroup;

    public CoinsAwardedPopup(
            final TennisAssets assets,
            final MenuScreen screen,
            final TennisGame tennisGame,
            final TennisMatchScreenContent tennisMatchScreenContent,
            final String title,
            final SetTennisMatch setTennisMatch) {
        // With a content of, say, 1080 by 1920, the popup is 1000 wide and 1120 tall.
        super(
                assets,
                tennisMatchScreenContent,
                tennisMatchScreenContent.getWidth() - 80,
                tennisMatchScreenContent.getHeight() - 800,
                title);

        this.screen = screen;
        this.tennisGame = tennisGame;
        this.tennisMatchScreenContent = tennisMatchScreenContent;
        this.setTennisMatch = setTennisMatch;

        // The group is 160 narrower than the popup and hangs, centred horizontally, from a point
        // 160 below the popup's top.
        coinsAwardedGroup = new CoinsAwardedGroup(assets, setTennisMatch, getWidth() - 160);
        coinsAwardedGroup.setPosition(getWidth() / 2, getHeight() - 160, Align.top);
        addActor(coinsAwardedGroup);

        // Comes after every field is set, because getButtons dereferences setTennisMatch, screen,
        // tennisMatchScreenContent and coinsAwardedGroup directly.
        clearAndAddButtons();
    }

    @Override
    protected List<Actor> getButtons(final TennisAssets assets) {

        final List<Actor> tennisButtons = Lists.newArrayList();
        // The top court player is the opponent, and the bottom player is the one whose award and
        // challenge result are shown.
        final Player opponent =
                setTennisMatch.getTennisCourt().getTopPlayer().getPlayer();
        final Player player =
                setTennisMatch.getTennisCourt().getBottomPlayer().getPlayer();
        // A Leaderboard button is added only when the opponent has a leaderboard and the match is
        // not multiplayer; otherwise OK is the only button.
        if (TennisUtils.hasLeaderboard(opponent)) {
            if (!(setTennisMatch instanceof MultiplayerSetTennisMatch)) {
                final TennisButton tennisButton = new TennisButton(assets, "Leaderboard") {
                    @Override
                    public void onTouchUp() {
                        super.onTouchUp();
                        tennisGame.getPlatformUtils().showLeaderboard(tennisGame, opponent);
                    }
                };
                tennisButtons.add(tennisButton);
            }
        }

        final TennisButton okButton = new TennisButton(assets, 300, 200, "OK") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                // While the multiplayer upload below runs, the button is disabled, so a touch
                // during that time does nothing.
                if (!isDisabled()) {
                    // The award map is regenerated from the score on each press and looked up by
                    // the bottom player.
                    CoinAward playerCoinAward =
                            setTennisMatch
                                    .getScore()
                                    .generatePlayerCoinAwards(setTennisMatch)
                                    .get(player);
                    Optional<CoinAward.TournamentCoinAwardItem> tournamentItem =
                            playerCoinAward.getTournamentItem();
                    if (tournamentItem.isPresent()) {
                        String title = tournamentItem.get().getTitle();
                        String description = tournamentItem.get().getDescription();

                        NameValueGroup<Integer> bonus =
                                new NameValueGroup<Integer>(
                                        assets, 480, 160, "Ranking Points") {
                                    @Override
                                    protected Integer fetchValue() {
                                        CoinAward.TournamentCoinAwardItem tItem =
                                                playerCoinAward.getTournamentItem().get();
                                        // For example, a multiplier of 3 and a quantity of 5 show
                                        // 15 ranking points. The item is read again from
                                        // playerCoinAward, where it was present when this group
                                        // was made.
                                        return tItem.getMultiplier() * tItem.getQuantity();
                                    }
                                };

                        showPopupWithNameValueGroup(title, description, bonus);
                    } else {
                        // Without a tournament item, only challenge matches get a second popup.
                        if (setTennisMatch instanceof ChallengeSetTennisMatch) {
                            ChallengeSetTennisMatch match =
                                    (ChallengeSetTennisMatch) setTennisMatch;
                            int challengeRating = match.getChallenge().getChallengeRating();
                            // The player's current rating comes from a new
                            // ChallengeRatingProvider, reached through ChallengeUtils and read
                            // from the assets.
                            int playerRating =
                                    new ChallengeUtils(
                                                    assets, new ChallengeRatingProvider())
                                            .getChallengeRatingProvider()
                                            .getCurrentRating(assets);
                            EloUtils eloUtils = new EloUtils();
                            int delta;
                            // Compares the match winner with the bottom player, the same player
                            // the award was looked up for.
                            final boolean won = setTennisMatch
                                    .getScore()
                                    .getWinner()
                                    .get()
                                    .equals(player);
                            if (won) {
                                delta =
                                        eloUtils.getPlayerRatingDeltaForWin(
                                                playerRating, challengeRating);
                            } else {
                                // The loss delta is negated. The result, not the sign, chooses the
                                // title, so a loss whose delta is 0 shows "-0" under "You lost
                                // challenge points!", as the challenge card shows it.
                                delta =
                                        -eloUtils.getPlayerRatingDeltaForLoss(
                                                playerRating, challengeRating);
                            }
                            // A negative delta already carries its own minus sign
                            final String deltaString = (won ? "+" : delta == 0 ? "-" : "") + delta;
                            final String title =
                                    won
                                            ? "You won challenge points!"
                                            : "You lost challenge points!";
                            final String description =
                                    "These points will be added to your current challenge rating.  Make sure you check the online leaderboards to see your world ranking!";
                            // Returns the fixed deltaString, so a win worth 12 shows "+12" and a
                            // loss worth 7 shows "-7".
                            NameValueGroup<String> bonus =
                                    new NameValueGroup<String>(
                                            assets, 480, 160, "Challenge Points") {
                                        @Override
                                        protected String fetchValue() {
                                            return deltaString;
                                        }
                                    };
                            showPopupWithNameValueGroup(title, description, bonus);
                        } else {
                            // The result is neither a tournament nor a challenge result, so the
                            // screen leaves the match content with no extra popup.
                            screen.goBackOneContent();
                        }
                    }
                }
            }

            // Replaces this popup with a PopupWithBody that can't be cancelled and is two thirds
            // of this popup's height. Its own OK also goes back one content.
            private void showPopupWithNameValueGroup(
                    String title, String description, NameValueGroup bonus) {
                // This popup is closed without animation and the content is refreshed before the
                // new popup is shown over it.
                tennisMatchScreenContent.closePopupNoAnimation();
                tennisMatchScreenContent.refresh();
                // The two leading newlines push the description down, below the bonus group that
                // is placed at 77.5% of the popup height.
                PopupWithBody popup =
                        new PopupWithBody(
                                assets,
                                tennisMatchScreenContent,
                                CoinsAwardedPopup.this.getHeight() / 1.5f,
                                title,
                                "\n\n" + description) {
                            @Override
                            protected void onOk() {
                                screen.goBackOneContent();
                            }
                        };
                // The refresh pulls fetchValue into the group before the group is placed and
                // shown.
                bonus.refresh();
                bonus.setPosition(popup.getWidth() / 2, popup.getHeight() * 0.775f, Align.center);
                popup.addActor(bonus);
                tennisMatchScreenContent.showPopupCantCancel(popup);
            }
        };
        tennisButtons.add(okButton);

        // In multiplayer the winning side uploads the result and the new ratings
        if (setTennisMatch
                        .getScore()
                        .getWinner()
                        .get()
                        .equals(setTennisMatch.getLocalTennisMatchPlayer().getPlayer())
                && setTennisMatch instanceof MultiplayerSetTennisMatch) {
            final MultiplayerSetTennisMatch multiplayerSetTennisMatch =
                    (MultiplayerSetTennisMatch) setTennisMatch;
            // OK stays disabled until the upload either returns or throws, so the player can't
            // leave through OK during the upload.
            okButton.setDisabled(true);
            coinsAwardedGroup.setInfoText(
                    "Please wait, uploading match result...", TennisUtils.createFlashingAction());
            new TennisAPIRequest<Boolean>(tennisGame) {
                @Override
                protected Boolean process() throws TennisAPIException {
                    EloUtils eloUtils = new EloUtils();
                    TennisConfig config = new TennisAPI().getTennisConfig();
                    // Both current ratings are fetched for the season named in the server config,
                    // one by the local id and one by the remote id. The condition above makes the
                    // local player the winner here.
                    int winnerCurrentRating =
                            new TennisAPI()
                                    .getRankingForPlayer(
                                            config.season,
                                            multiplayerSetTennisMatch.getLocalPlayerId())
                                    .rating;
                    int loserCurrentRating =
                            new TennisAPI()
                                    .getRankingForPlayer(
                                            config.season,
                                            multiplayerSetTennisMatch.getRemotePlayerId())
                                    .rating;
                    int playerRatingDeltaForWin =
                            eloUtils.getPlayerRatingDeltaForWin(
                                    winnerCurrentRating, loserCurrentRating);
                    // The loser drops by exactly what the winner gains: with ratings 1200 and 1000
                    // and a delta of 10, the uploaded ratings are 1210 and 990.
                    int winnerNewRating = winnerCurrentRating + playerRatingDeltaForWin;
                    int loserNewRating = loserCurrentRating - playerRatingDeltaForWin;
                    final TennisMatchPlayer winner =
                            multiplayerSetTennisMatch.getLocalTennisMatchPlayer();
                    final TennisMatchPlayer loser =
                            multiplayerSetTennisMatch.getRemoteTennisMatchPlayer();
                    // Sends each side's score paired with its new rating, along with the local
                    // player id and the room id. The returned Boolean is passed to onResponse.
                    return new TennisAPI()
                            .updateTennisMatch(
                                    multiplayerSetTennisMatch.getLocalPlayerId(),
                                    multiplayerSetTennisMatch
                                            .getScore()
                                            .getScore(winner.getPlayer()),
                                    winnerNewRating,
                                    multiplayerSetTennisMatch
                                            .getScore()
                                            .getScore(loser.getPlayer()),
                                    loserNewRating,
                                    multiplayerSetTennisMatch.getRoomId());
                }

                @Override
                protected void onResponse(Boolean response) {
                    // Re-enables OK and stops the flashing that started when the upload began.
                    okButton.setDisabled(false);
                    coinsAwardedGroup.setInfoText(
                            "Match Result uploaded successfully",
                            TennisUtils.endFlashingAction());
                }

                @Override
                protected void onTennisAPIException(TennisAPIException e) {
                    // OK is re-enabled on failure too, so the player can still leave the match
                    // screen.
                    okButton.setDisabled(false);
                    coinsAwardedGroup.setInfoText(
                            "Error uploading match result", TennisUtils.endFlashingAction());
                }
            };
        }

        return tennisButtons;
    }
}
