/*
 * Shows one card per model in a horizontal scroll pane under a header, and snaps the scroll so one
 * card is centred. That centred card's model becomes the selected value. After each frame, once
 * scrolling has settled, the scroller works out the nearest card and starts a short bounce
 * animation towards it. During that animation it overrides the visual scroll position itself.
 * Editable pickers report each snap through onSelected. Read-only pickers always drift back to the
 * current selection, or to the first card when nothing has been selected.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.google.common.collect.Lists;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineNinePatch;
import org.bellevo.actors.ModelHolder;
import org.bellevo.util.BeelineLogger;

/**
 * V must be an Actor as well as a ModelHolder. The constructor checks this, and later code casts
 * cards to Actor.
 */
abstract class AbstractPicker<T, V extends ModelHolder> extends BeelineGroup {
	
	public static final float STANDARD_CARD_WIDTH = 960;
	public static final float STANDARD_CARD_HEIGHT = 656;
	
	private T selected;
	private boolean sound;

	private final Table innerTable;
	private final AbstractPickerScroller scroller;

	private final List<V> cards;
	private final TennisAssets assets;
	private final float cardWidth;
	private final boolean editable;
	private final List<T> models;
	/**
	 * The distance from one card to the next: the card width plus the gap on both sides. With
	 * width 960 and gap 32 this is 1024.
	 */
	private final float cardWidthWith2Pad;

	AbstractPicker(TennisAssets assets, String title, List<T> models, boolean editable, float width, float height, float cardWidth) {
		this.assets = assets;
		this.models = models;
		this.editable = editable;
		this.cardWidth = cardWidth;
		cards = Lists.newArrayList();
		
		setWidth(width);
		setHeight(height);

		final float pad = getGap();
		this.cardWidthWith2Pad = 2*pad+cardWidth;
		
		this.innerTable = new Table();

		this.scroller = new AbstractPickerScroller(assets, innerTable, models, cards);

		scroller.setFlingTime(3f);

		Group header = createHeader(assets, title, cardWidth);
		// The header is centred horizontally and placed at the top of the group.
		header.setPosition(getWidth()/2-cardWidth/2, height-header.getHeight());
		addActor(header);

		// Left padding of half the spare width puts the first card in the centre when the scroll
		// is at zero.
		innerTable.padLeft(getWidth()/2-cardWidth/2);

		// Cards fill the height left below the header, less one gap.
		float cardHeight = height - header.getHeight()-pad;

		for(final T model : models) {
			V card = createCard(assets, cardHeight, model);
			if(!(card instanceof Actor)) {
				throw new IllegalStateException();
			}
			innerTable.add((Actor)card).padRight(pad).padLeft(pad);

			cards.add(card);
		}

		// An empty trailing cell one card-step wide adds space after the last card.
		innerTable.add().padRight(cardWidthWith2Pad);

		// Laying out the table and then the pane before reading getPrefWidth makes the sizes
		// reflect the cards just added.
		innerTable.layout();

		scroller.layout();
		innerTable.setWidth(innerTable.getPrefWidth());

		scroller.setWidth(width);
		scroller.setHeight(scroller.getPrefHeight());
		scroller.setY(pad/2);
		addActor(scroller);
	}

	public void turnSoundOn() {
		this.sound = true;
	}

	protected float getGap() {
		return 32;
	}

	protected Group createHeader(TennisAssets assets, String title, float cardWidth) {
		BeelineNinePatch header = new BeelineNinePatch(
				assets.createNinePatchStyle(AssetPath.SQUARE),
				cardWidth, TennisAssets.HEADER_HEIGHT, title);
		header.setColor(TennisAssets.TABLE_HEADER_COLOUR);
		return header;
	}

	public T getSelected() {
		return this.selected;
	}

	/**
	 * Null values, and models not in the list, are ignored. Otherwise the picker snaps, with
	 * animation, to that model's card.
	 */
	final protected void setSelected(T selected) {
		if(selected != null) {
			int index = models.indexOf(selected);
			if(index > -1) {
				this.scroller.snapToIndex(index);
			}
		}
	}

	@Override
	public void refresh() {
	}

	private class AbstractPickerScroller extends ScrollPane {

		/**
		 * Snap animation state: the progress reported by the action, and the scroll position it
		 * moves from and to.
		 */
		private float actionPercent, actionStartVisualX, actionTargetVisualX;
		private float previousVisualScrollX;

		private boolean ranOnce = false;

		/**
		 * A half-second bounce-out animation. Until it ends it writes the interpolated position.
		 * On its final step it jumps to the target and sets the logical scroll to match.
		 */
		final TemporalAction snapToNearestAction = new TemporalAction(0.5f, Interpolation.bounceOut) {

			@Override
			public boolean act(float delta) {
				return super.act(delta);
			}

			@Override
			protected void update(float percent) {
				actionPercent = percent;

				if(percent < 1) {
					visualScrollX(0);
				} else {
					AbstractPickerScroller.super.visualScrollX(actionTargetVisualX);

					setScrollX(getVisualScrollX());
				}
				BeelineLogger.log(this, "percent "+percent+" time "+getTime());
			}
		};

		private TennisAssets assets;

		private final List<T> models;

		private final List<V> cards;

		private AbstractPickerScroller(TennisAssets assets, Table innerTable, List<T> models, List<V> cards) {
			super(innerTable);
			this.assets = assets;
			this.models = models;
			this.cards = cards;
		}

		/**
		 * While the snap animation is running, the requested x is ignored and the interpolated
		 * position is shown instead. For example, at 0.5 progress from 0 to 1056 that is 528.
		 */
		@Override
		protected void visualScrollX(float x) {
			if(this.snapToNearestAction.getTime() < this.snapToNearestAction.getDuration()) {
				float delta = actionTargetVisualX - actionStartVisualX;

				super.visualScrollX(actionStartVisualX +(actionPercent*delta));
				BeelineLogger.log(this, "manually setting visual scrollX to "+getVisualScrollX()+" action%: "+this.actionPercent);
			} else {
				super.visualScrollX(x);
			}
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			// The snap advances a fixed 1/60 s per call, whatever delta is. Its 0.5 s therefore
			// takes 30 calls.
			float frameDuration = 1/60f;

			// Dragging by the user cancels any snap in progress.
			if(isPanning()) {
				this.snapToNearestAction.finish();
			}

			// On the first frame, with nothing selected, the action is run to its end at once, so
			// the first snap starts with no animation in progress.
			if(ranOnce || selected != null) {
				this.snapToNearestAction.act(frameDuration);
			} else {
				this.snapToNearestAction.act(this.snapToNearestAction.getDuration());
				ranOnce = true;
			}

			float visualScrollDiff = Math.abs(previousVisualScrollX - getVisualScrollX());
			// Snapping is checked when nothing is selected yet, or when the scroll moved at most
			// 10 since the last frame and no drag is in progress.
			if(selected == null || (visualScrollDiff <= 10f && !isPanning())) {
				/* work out where we should be */
				int index = Math.min(Math.round(getVisualScrollX() / cardWidthWith2Pad), models.size()-1);

				final T model = models.get(index);

				if(this.snapToNearestAction.getTime() >= this.snapToNearestAction.getDuration()) {
					// A new snap starts only after the previous one has finished, and only if
					// nothing is selected or the scroll is more than 1 away from the nearest
					// card's target.
					if (selected == null || Math.abs(getTargetVisualScrollXForIndex(model) - getVisualScrollX()) > 1) {

						if(editable) {
							snapToIndex(index);
						} else {
							// A read-only picker never takes the nearest card. It goes back to the
							// selected model, or to index 0 if nothing is selected.
							snapToIndex(selected == null ? 0 : models.indexOf(selected));
						}
					}
				}
			}

			previousVisualScrollX = getVisualScrollX();
		}

		private float getTargetVisualScrollXForIndex(final T selected) {
			Actor targetActor = null;
			for(ModelHolder card : cards) {
				if(card.getModel().equals(selected)) {
					targetActor = (Actor) card;
				}
			}

			// The card's x minus the table's left padding. For card i this comes to gap + i ×
			// step, for example 32 + 1 × 1024 = 1056. It returns 0 if no card holds the model.
			return targetActor == null ? 0 : targetActor.getX() - innerTable.getPadLeft();
		}

		private void snapToIndex(int index) {
			// No sound on the first snap, when nothing was selected yet, or before turnSoundOn has
			// been called.
			if(selected != null && sound) {
				this.assets.playSound(TennisAssets.SELECT_SOUND, 0.75f);
			}
			final T potentialSelected = models.get(index);
			selected = transformSelectedValue(potentialSelected);

			// Velocity is cleared so fling momentum does not carry on after the snap starts.
			setVelocityX(0);
			this.actionStartVisualX = getVisualScrollX();
			this.actionTargetVisualX = getTargetVisualScrollXForIndex(selected);
			this.snapToNearestAction.restart();

			if(editable) {
				onSelected(selected);
			}

			BeelineLogger.log(this, " currentX "+getVisualScrollX()+" targetX "+actionTargetVisualX+" snap to "+selected);
		}
	}

	/**
	 * Hook that lets a subclass replace the model that becomes selected. Snapping then targets the
	 * replacement's card.
	 */
	protected T transformSelectedValue(T selected) {
		return selected;
	}

	protected abstract V createCard(TennisAssets assets, float cardHeight, T model);
	protected abstract void onSelected(T selected);

	public List<? extends V> getCards() {
		return cards;
	}

	public float getCardWidth() {
		return cardWidth;
	}

	public boolean isEditable() {
		return editable;
	}

	public List<T> getModels() {
		return models;
	}
}
