/*
 * Builds the training setup screen around one TrainingConfig, filled from the training player, the
 * training state and, in career mode, the career's next location and balls per session. It shows
 * two readouts (sessions left and balls per session), a training type picker, and a training level
 * picker that is rebuilt whenever the type changes. The level picker writes the chosen level into
 * the shared config, which the Start button reads. Start does anything only with a career state
 * present. It shows a speech bubble for the first failing check (tour too low, no credits, level
 * already at the full score of 4). Otherwise it spends one credit, saves the career, and opens the
 * training match with an intro popup.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.TrainingConfig;
import com.quavolia.tennis.gamemodel.TrainingState;
import com.quavolia.tennis.gamemodel.TrainingType;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.IconTennisButton;
import com.quavolia.tennis.ui.NameValueGroup;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.tennismatch.SpeechBubblePopup;
import com.quavolia.tennis.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

class TrainingConfigContent extends AbstractTennisScreenContent {
    private final NameValueGroup<Integer> sessionsRemaining;
    private final NameValueGroup<Integer> ballsPerSession;
    private final TrainingConfig config;
    private final TrainingTypePicker trainingTypePicker;
    private TrainingLevelPicker trainingLevelPicker;
    private final TennisGame tennisGame;
    /**
     * Absent outside career mode; the readouts then show 0, and Start does nothing.
     */
    private final Optional<TourStateCareer> tourStateCareer;

    TrainingConfigContent(final TennisAssets assets, final MenuScreen menuScreen, final TennisGame tennisGame, float width, float height,
                          Player trainingPlayer, TrainingState trainingState,
                          final Optional<TourStateCareer> tourStateCareer, final boolean career) {
        super(assets, menuScreen, "Training");
        this.tennisGame = tennisGame;
        this.tourStateCareer = tourStateCareer;
        setWidth(width);
        setHeight(height);
        config = new TrainingConfig();
        config.player = trainingPlayer;

        if(tourStateCareer.isPresent()){
            config.setLocation(tourStateCareer.get().getNextLocation());
            // Only career mode sets balls; otherwise TrainingConfig keeps its own default.
            config.balls = tourStateCareer.get().getTrainingSessionAttempts();
        } else {
            // Outside career mode the location is fixed rather than taken from any tour schedule.
            config.setLocation(LocationHelper.NEW_YORK);
        }

        config.career = career;

        config.trainingState = trainingState;

        // Each value is read from the career state when fetched rather than stored here, so it
        // follows credit changes, and falls back to 0 without a career.
        sessionsRemaining = new NameValueGroup<Integer>(assets, 448f, 160, "Sessions left") {
            @Override
            protected Integer fetchValue() {
                return tourStateCareer.isPresent() ? tourStateCareer.get().getTrainingSessionCredits() : 0;
            }
        };
        addActor(sessionsRemaining);

        ballsPerSession = new NameValueGroup<Integer>(assets, 448f, 160, "Balls per session") {
            @Override
            protected Integer fetchValue() {
                return tourStateCareer.isPresent() ? tourStateCareer.get().getTrainingSessionAttempts() : 0;
            }
        };
        addActor(ballsPerSession);

        trainingTypePicker = new TrainingTypePicker(assets, getWidth(), config, career) {
            @Override
            protected void onSelected(TrainingTypeWrapper selected) {
                super.onSelected(selected);
                // The level cards and the preselected level read config.trainingType, so they are
                // rebuilt after the type picker has handled the new selection.
                rebuildTrainingLevelPicker(assets, career);
            }
        };
        addActor(trainingTypePicker);
        // Must come after trainingTypePicker is built, because the rebuild positions everything
        // relative to it.
        rebuildTrainingLevelPicker(assets, career);

        clearAndAddButtons();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Player stats are refreshed before the cards so the cards read current values.
        if(tourStateCareer.isPresent()) tourStateCareer.get().refreshPlayerStats();
        for (TrainingTypePicker.TrainingTypeCard card : trainingTypePicker.getCards()) {
            card.refresh();
        }
        for (TrainingLevelPicker.TrainingLevelCard card : trainingLevelPicker.getCards()) {
            card.refresh();
        }
    }

    private void rebuildTrainingLevelPicker(TennisAssets assets, boolean career) {
        // Null on the first call; later calls detach the old picker so that only one level picker
        // stays on screen.
        if(trainingLevelPicker != null) trainingLevelPicker.remove();
        trainingLevelPicker = new TrainingLevelPicker(assets, getWidth(), config, career);
        addActor(trainingLevelPicker);

        // Anchors the type picker's bottom 1200 below the top; for example, a height of 1920 gives
        // y = 720.
        trainingTypePicker.setPosition(getWidth() / 2f - trainingTypePicker.getWidth() / 2f, getHeight() -120 - 1080);
        // Stacks the level picker 80 below the type picker, sharing its left edge.
        trainingLevelPicker.setPosition(trainingTypePicker.getX(),
                trainingTypePicker.getY() - trainingLevelPicker.getHeight() - 80);
        // The two readouts span one card width centered on the screen: the first has its left edge
        // on the left side of that span, the second has its right edge on the right side, and both
        // share one y.
        sessionsRemaining.setPosition(getWidth() / 2f - trainingTypePicker.getCardWidth() / 2f, trainingTypePicker.getY() + trainingLevelPicker.getHeight() + 80, Align.bottomLeft);
        ballsPerSession.setPosition(getWidth() / 2f + trainingTypePicker.getCardWidth() / 2f, sessionsRemaining.getY(), Align.bottomRight);

        // Preselect the first level that has no score or is not yet maxed out
        int firstLevelMissingAScore = 1;
        // Worked example: scores of 4, 4, 2 select level 3. Two entries that are both 4 also
        // select level 3, because the missing third entry counts as unscored. If all ten entries
        // are 4, the loop ends without a break and level 1 stays selected.
        final List<Map.Entry<Integer, Integer>> entries =
                config.trainingState.getOrderedScoreEntries(config.trainingType.getAttribute());
        // Ten matches the ten levels offered by TrainingLevelPicker.
        for(int i=0; i < 10; i++) {
            Map.Entry<Integer, Integer> e = null;
            if(i < entries.size()) {
                e = entries.get(i);
            }
            if(e == null || e.getValue() < 4) {
                firstLevelMissingAScore = i+1;
                break;
            }
        }
        trainingLevelPicker.setSelectedLevel(firstLevelMissingAScore);
        trainingLevelPicker.turnSoundOn();
    }

    @Override
    protected ArrayList<Actor> getButtons(final TennisAssets assets) {

        ArrayList<Actor> buttons = Lists.newArrayList();
        buttons.add(createBackButton(assets));

        // Without a career state, touching Start does nothing.
        IconTennisButton.NextButton start = new IconTennisButton.NextButton(assets, "Start") {
            @Override
            public void onTouchUp() {
                if(tourStateCareer.isPresent()) {
                    TourGroup playerTour = tourStateCareer.get().getTour(tourStateCareer.get().getCareerPlayer());
                    // With Constants.CHEATS on, the tour check and the credit check are skipped,
                    // but the full-score check still applies.
                    if(!TourGroup.getValidToursForLevel(config.level).contains(playerTour) && !Constants.CHEATS) {
                        TourGroup tour = TourGroup.getTourForLevel(config.level);
                        String name = tour.getName();
                        SpeechBubblePopup popup = new SpeechBubblePopup(assets, getScreen().getScreenContent(),
                                tourStateCareer.get().getCareerPlayer(), "Wrong Tour",
                                "We must be at least in the " + name + " to train at this level.\n\n" +
                                "We will enter the " + name + " when we become World #" + tour.getEndRank());
                        popup.clearAndAddButtons();
                        showPopup(popup);
                    } else if (tourStateCareer.get().getTrainingSessionCredits() == 0 && !Constants.CHEATS) {
                        SpeechBubblePopup popup = new SpeechBubblePopup(assets, getScreen().getScreenContent(),
                                tourStateCareer.get().getCareerPlayer(), "Cannot train, 0 credits!",
                                "We have 0 zero training session credits, we need to get some training session credits " +
                                        "before we can train again!\n\n" +
                                        "You always get 2 credits after each tournament you play, but you can also " +
                                        "earn more by getting a Sponsor!");
                        popup.clearAndAddButtons();
                        showPopup(popup);
                    } else if (tourStateCareer.get().getTrainingState().getScoreForLevel(config.trainingType.getAttribute(), config.level) == 4) {
                        SpeechBubblePopup popup = new SpeechBubblePopup(assets, getScreen().getScreenContent(),
                                tourStateCareer.get().getCareerPlayer(), "Level is already complete!",
                                "There's no point in training this level, we already have the max score, pick another level!");
                        popup.clearAndAddButtons();
                        showPopup(popup);
                    } else {
                        if(tourStateCareer.isPresent()) {
                            // The credit is spent and saved before the match opens, so leaving the
                            // match does not refund it.
                            tourStateCareer.get().setTrainingSessionCredits(tourStateCareer.get().getTrainingSessionCredits() - 1);
                            tennisGame.saveCareer(tourStateCareer.get());
                        }
                        TrainingType trainingType = trainingTypePicker.getSelected().trainingType;
                        // Each training match gets a fresh Random.
                        getScreen().setTennisMatchContent(trainingType.createTennisMatch(tourStateCareer.get(), config, new Random()));
                        // Read after setTennisMatchContent, so the popup is attached to the
                        // content the screen now holds.
                        AbstractTennisScreenContent screenContent = getScreen().getScreenContent();
                        // The ball machine for the chosen level speaks the intro; the offsets
                        // place the bubble near the top right of the match content.
                        SpeechBubblePopup popup = new SpeechBubblePopup(assets,
                                screenContent, PlayerHelper.getBallMachine(config.level),
                                screenContent.getWidth() - 160, screenContent.getHeight() - 1280, trainingType.getTitle() + " - "
                                + trainingType.getAttributeName(), trainingType.getIntroMessage());
                        popup.clearAndAddButtons();
                        screenContent.showPopup(popup);
                    }
                }
            }
        };
        buttons.add(start);

        return buttons;
    }
}
