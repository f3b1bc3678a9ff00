/*
 * Offers four training disciplines (power, speed, reaction and footwork) as cards in a picker, and
 * writes the chosen one into the TrainingConfig that was passed in. Every wrapper holds that same
 * config, so each card can look up the configured player's current level for its discipline's
 * attribute. onSelected stores the picked discipline in config.trainingType. Each card's refresh
 * also refreshes its attribute actor.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.PlayerAttribute;
import com.quavolia.tennis.gamemodel.TrainingConfig;
import com.quavolia.tennis.gamemodel.TrainingType;
import com.quavolia.tennis.gamemodel.TrainingTypeHelper;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.ModelHolder;

class TrainingTypePicker
		extends AbstractPicker<TrainingTypePicker.TrainingTypeWrapper, TrainingTypePicker.TrainingTypeCard>
{
	private final TrainingConfig config;
	private final boolean career;

	TrainingTypePicker(TennisAssets assets,
					   float width,
					   TrainingConfig config,
					   boolean career)
	{
		// The list order sets the card order, and all four wrappers share the one config instance.
		super(assets,
				"Training Discipline",
				Lists.newArrayList(new TrainingTypeWrapper(
								TrainingTypeHelper.POWER, config),
						new TrainingTypeWrapper(
								TrainingTypeHelper.SPEED, config),
						new TrainingTypeWrapper(
								TrainingTypeHelper.REACTION, config),
						new TrainingTypeWrapper(
								TrainingTypeHelper.FOOTWORK, config)),
				true, width, STANDARD_CARD_HEIGHT, STANDARD_CARD_WIDTH);
		this.config = config;
		this.career = career;

		turnSoundOn();

	}

	@Override
	protected void onSelected(TrainingTypeWrapper selected)
	{
		// The selection lives only in the shared config, which the caller reads afterwards; this
		// picker keeps no copy of it.
		config.trainingType = selected.trainingType;
	}

	@Override
	protected TrainingTypeCard createCard(TennisAssets assets, float cardHeight, TrainingTypeWrapper model)
	{
		// The card width comes from the picker rather than from a parameter, so every card matches
		// the width the picker laid out.
		return new TrainingTypeCard(assets, model, getCardWidth(), cardHeight, career);
	}

	class TrainingTypeCard extends BeelineGroup
			implements ModelHolder<TrainingTypeWrapper>
	{
		private TrainingTypeWrapper trainingTypeWrapper;
		private final PlayerAttributeActor attributeActor;

		private TrainingTypeCard(TennisAssets assets,
								 TrainingTypeWrapper trainingTypeWrapper,
								 float cardWidth,
								 float cardHeight,
								 boolean career)
		{
			this.trainingTypeWrapper = trainingTypeWrapper;
			setWidth(cardWidth);
			setHeight(cardHeight);

			// Added first because scene2d draws children in the order they are added, which keeps
			// the blue square behind the label, the attribute actor and the description.
			BeelineActor back = new BeelineActor(assets.createSprite(AssetPath.SQUARE),
					getWidth(), getHeight());
			back.setColor(TennisAssets.BLUE);
			addActor(back);

			final BeelineLabel name = new BeelineLabel(trainingTypeWrapper.trainingType.getTitle(),
					assets.getSkin());
			addActor(name);
			// Anchored by its top centre, 16 px below the card's top edge.
			name.setPosition(getWidth() / 2f, getHeight() - 16, Align.top);

			// Resolved against the config's player, so the card shows that player's value for the
			// attribute this discipline trains.
			PlayerAttribute attribute = trainingTypeWrapper.trainingType.getAttribute()
					.getPlayerAttribute(trainingTypeWrapper.config.player);

			// Leaves a 32 px margin on each side and is centred 80 px above the card's middle.
			attributeActor = new PlayerAttributeActor(assets, getWidth() - 64, attribute);
			attributeActor.setPosition(getWidth()/2f, getHeight()/2f + 80, Align.center);
			addActor(attributeActor);

			// Shown in quotes at 70% font scale and 70% alpha and wrapped. Its bottom-left corner
			// sits at x 80, 80 px below the middle, and its width of cardWidth − 160 leaves
			// matching 80 px margins.
			BeelineLabel description = new BeelineLabel(
					"\""+trainingTypeWrapper.trainingType.getAttribute().getDescription()+"\"", assets.getSkin());
			description.setFontScale(.7f);
			description.getColor().a = .7f;
			description.setWrap(true);
			description.setPositionAndResize(80f, getHeight()/2f -80f, Align.bottomLeft);
			description.setWidth(getWidth() - 160f);
			addActor(description);
		}

		@Override
		public void refresh()
		{
			super.refresh();
			// The attribute actor is refreshed explicitly so that a changed player attribute shows
			// up on the card.
			attributeActor.refresh();
		}

		@Override
		public TrainingTypeWrapper getModel()
		{
			return trainingTypeWrapper;
		}
	}

	/**
	 * Pairs a discipline with the config so the card constructor can reach config.player without
	 * extra parameters.
	 */
	protected static class TrainingTypeWrapper
	{
		public final TrainingType trainingType;
		public final TrainingConfig config;

		private TrainingTypeWrapper(TrainingType trainingType, TrainingConfig config)
		{
			this.trainingType = trainingType;
			this.config = config;
		}
	}
}
