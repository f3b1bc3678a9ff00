/*
 * Offers ten training level cards, levels 1 to 10, all sharing one TrainingConfig; selecting a
 * card writes its level into config.level. Each card takes its color and header from the tour
 * group for its level. It shows four stars whose opacity tracks the stored score for the config's
 * current training type at that level. When that tour does not keep won training points safe and
 * the score is partial, the card also shows a warning. Refreshing the picker refreshes every card,
 * which re-reads the scores, so the stars follow changes to the training state or to
 * config.trainingType.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.TrainingConfig;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;
import org.bellevo.actors.BeelineRefreshable;
import org.bellevo.actors.ModelHolder;

class TrainingLevelPicker extends AbstractPicker<TrainingLevelPicker.TrainingLevelModel, TrainingLevelPicker.TrainingLevelCard> {

    private final TrainingConfig config;

    TrainingLevelPicker(TennisAssets assets, float width, TrainingConfig config, boolean career) {
        super(assets, "Training Level", Lists.newArrayList(
                new TrainingLevelModel(config, 1, career),
                new TrainingLevelModel(config, 2, career),
                new TrainingLevelModel(config, 3, career),
                new TrainingLevelModel(config, 4, career),
                new TrainingLevelModel(config, 5, career),
                new TrainingLevelModel(config, 6, career),
                new TrainingLevelModel(config, 7, career),
                new TrainingLevelModel(config, 8, career),
                new TrainingLevelModel(config, 9, career),
                new TrainingLevelModel(config, 10, career)),
                true,
                width, STANDARD_CARD_HEIGHT, STANDARD_CARD_WIDTH);
        this.config = config;
    }

    /**
     * A level outside 1 to 10 matches no model, so the selection stays as it was, though sound is
     * still turned on.
     */
    public void setSelectedLevel(int level) {
        for (TrainingLevelModel model : getModels()) {
            if(model.level == level) {
                setSelected(model);
            }
        }
        turnSoundOn();
    }

    @Override
    protected void onSelected(TrainingLevelModel selected) {
        config.level = selected.level;
    }

    @Override
    protected TrainingLevelCard createCard(final TennisAssets assets, float cardHeight, TrainingLevelModel model) {
        return new TrainingLevelCard(assets, model, getCardWidth(), cardHeight);
    }

    class TrainingLevelCard extends BeelineGroup implements ModelHolder<TrainingLevelModel> {

        private TrainingLevelModel trainingLevelModel;
        /**
         * Fixed at construction; it sets the card color, the header name and whether the points
         * warning can appear.
         */
        private final TourGroup levelTour;
        private final List<BeelineRefreshable> stars;
        private final BeelineLabel pointsWarning;

        private TrainingLevelCard(TennisAssets assets, TrainingLevelModel trainingLevelModel,
                                  float cardWidth, float cardHeight) {
            this.trainingLevelModel= trainingLevelModel;
            setWidth(cardWidth);
            setHeight(cardHeight);

            levelTour = TourGroup.getTourForLevel(trainingLevelModel.level);

            BeelineActor back = new BeelineActor(assets.createSprite(AssetPath.SQUARE), getWidth(), getHeight());
            back.setColor(levelTour.getColor());
            addActor(back);
            
            BeelineActor headerBack = new BeelineActor(assets.createSprite(AssetPath.SQUARE), getWidth(), 80);
            headerBack.setColor(Color.BLACK);
            headerBack.getColor().a = 0.5f;
            // Anchoring the top-left at the card height puts this 80-unit band along the top edge.
            headerBack.setPosition(0, getHeight(), Align.topLeft);
            addActor(headerBack);

            BeelineLabel tour = new BeelineLabel(levelTour.getName(), assets.getSkin());
            tour.setFontScale(1.2f);
            tour.setPositionAndResize(getWidth()/2, headerBack.getY() + headerBack.getHeight()/2, Align.center);
            addActor(tour);

            BeelineLabel name = new BeelineLabel("Level " + trainingLevelModel.level, assets.getSkin());
            name.setPositionAndResize(getWidth()/2, getHeight()-128, Align.top);
            addActor(name);

            final TrainingConfig config = trainingLevelModel.config;

            this.stars = Lists.newArrayList();
            BeelineGroup starGroup = new BeelineGroup();
            // Star i is fully opaque when i < score; for example, a score of 2 lights stars 0 and
            // 1 and leaves stars 2 and 3 at 0.3 alpha.
            for(int i=0; i < 4; i++) {
                final int finalI = i;
                final BeelineNinePatch star = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.STAR), 160, 160) {
                    @Override
                    public void refresh() {
                        super.refresh();
                        int score = getScoreForLevel(trainingLevelModel);
                        if(finalI < score) {
                            getColor().a = 1.0f;
                        } else {
                            getColor().a = 0.3f;
                        }
                    }
                };
                star.refresh();
                // Stars are 160 wide with 32 of gap, so each sits 192 further right; star 3 starts
                // at x = 576.
                star.setPosition((star.getWidth() + 32) * i, 0);
                stars.add(star);
                starGroup.addActor(star);
                // Resized on every pass, so after the last star the group is 576 + 160 = 736 wide
                // and 160 high.
                starGroup.setSize(star.getX() + star.getWidth(), star.getHeight());
            }

            starGroup.setPosition(getWidth()/2, getHeight()/2-80, Align.center);
            addActor(starGroup);
            
            // The text given here is replaced by the refresh at the end of the constructor.
            pointsWarning = new BeelineLabel("X", assets.getSkin());
            addActor(pointsWarning);

            // This refresh runs last, because it iterates stars and sets pointsWarning, and both
            // must already exist.
            refresh();
        }

        private int getScoreForLevel(TrainingLevelModel trainingLevelModel) {
            return trainingLevelModel.config.trainingState
                    .getScoreForLevel(trainingLevelModel.config.trainingType.getAttribute(), trainingLevelModel.level);
        }

        @Override
        public void refresh() {
            super.refresh();

            for (BeelineRefreshable star : stars) {
                star.refresh();
            }

            int score = getScoreForLevel(trainingLevelModel);
            // For example, a score of 2 on a tour that does not keep points safe shows "Warning:
            // Score below 2, you will lose points". A score of 0 or 4, or any score on a safe
            // tour, shows an empty line.
            if(!levelTour.isTrainingPointsWonSafe() && score > 0 && score < 4) {
                pointsWarning.setText("Warning: Score below " + score + ", you will lose points");
            } else {
                pointsWarning.setText("");
            }
            // Scale and position are reapplied on every refresh, after the text may have changed.
            pointsWarning.setFontScale(0.7f);
            pointsWarning.setPositionAndResize(getWidth()/2, 32, Align.bottom);
        }

        @Override
        public TrainingLevelModel getModel() {
            return trainingLevelModel;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Each card re-reads its level's score, so the stars and warnings reflect the current
        // training type and state.
        for (ModelHolder modelHolder : getCards()) {
            modelHolder.refresh();
        }
    }

    /**
     * Pairs the shared config with one level number; cards read their score through this pairing.
     */
    protected static class TrainingLevelModel {
        private final TrainingConfig config;
        private final int level;
        private final boolean career;

        public TrainingLevelModel(TrainingConfig config, int level, boolean career){
            this.config=config;
            this.level = level;
            this.career = career;
        }
    }
}
