/*
 * Shows a fixed list of values as a row of checkable buttons, with an optional titled header above
 * them. A press on an editable picker plays the select sound and calls the subclass's
 * onValueSelected. The default value starts checked and is reported once at build time without a
 * sound. Subclasses may override how each value is labelled and styled.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.common.collect.Lists;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineNinePatch;

public abstract class AbstractOptionPicker<T> extends BeelineGroup {
	
	private final OptionPickerValues optionPickerValues;

	/**
	 * With no title the picker is only the button row, and no header is added.
	 */
	public AbstractOptionPicker(TennisAssets assets, boolean editable, float width, List<T> values, T defaultValue) {
		this(assets, null, editable, width, values, defaultValue);
	}
	
	public AbstractOptionPicker(TennisAssets assets, String title, float width, List<T> values, T defaultValue) {
		this(assets, title, true, width, values, defaultValue);
	}
	
	public AbstractOptionPicker(TennisAssets assets, String title, boolean editable, float width, List<T> values, T defaultValue) {
		
		// The width must be set first, because centring the button row reads it.
		setWidth(width);
		
		optionPickerValues =  new OptionPickerValues(assets, editable, values, defaultValue);
		optionPickerValues.setPosition(
				getWidth()/2-optionPickerValues.getWidth()/2, 
				0);

		addActor(optionPickerValues);
		
		setHeight(optionPickerValues.getHeight());
		
		// The header sits 16 above the row, and the group's height is extended to the header's top
		// edge.
		if(title != null) {
			BeelineNinePatch header = new BeelineNinePatch(
					assets.createNinePatchStyle(AssetPath.SQUARE), 
					width, TennisAssets.HEADER_HEIGHT, title);
			header.setColor(TennisAssets.TABLE_HEADER_COLOUR);
			header.setPosition(0, optionPickerValues.getHeight()+16);
			addActor(header);
			
			setHeight(header.getY()+header.getHeight());
		}
	}
	
	public OptionPickerValues getOptionPickerValues() {
		return this.optionPickerValues;
	}
	
	@Override
	public void refresh() {
	}

	/**
	 * The button row. It keeps its buttons in value order so toggleButton can find them by value.
	 */
	public class OptionPickerValues extends BeelineGroup {
		
		private TennisAssets assets;
		
		private final List<OptionPickerButton> valueActors;
		private final boolean editable;
		
		private OptionPickerValues(TennisAssets assets, boolean editable, List<T> values, T defaultValue) {
			this.assets = assets;
			
			this.valueActors = Lists.newArrayList();
			this.editable = editable;
			// Height is fixed at 160, the same as each button's height.
			setHeight(160);

			ButtonGroup<BeelineNinePatch> group = new ButtonGroup<>();
			for(final T value : values) {
				OptionPickerButton button = new OptionPickerButton<T>(getOptionStyle(assets, value), value, 240, 160, getValueToString(value)) {
					@Override
					public void onTouchUp() {
						super.onTouchUp();

						onButtonPress(value);
					}
				};
				// Each button sits (240 + 16) × its index along the row, so the third button
				// starts at 512.
				button.setPosition(
						(button.getWidth()+16)*valueActors.size(),
						0);
				
				addActor(button);

				// Width grows with each button, ending at the right edge of the last one.
				setWidth(button.getX()+button.getWidth());
				
				valueActors.add(button);
				
				// The default value is matched with equals, so the values must not be null. Its
				// selection is reported only when the picker is editable.
				if(value.equals(defaultValue)) {
					button.setChecked(true);
					onButtonPress(value, false);
				} else {
					// On a read-only picker every non-default button is also disabled, so only the
					// chosen value looks active.
					if(!editable) {
						button.setDisabled(true);
					}
					button.setChecked(false);
				}
				if(!editable) {
					button.setTouchable(Touchable.disabled);
				}
				/* toggled twice, so the checked state ends up unchanged */
				button.toggle();button.toggle();
			}
			
			// Buttons join the group only after their checked states are set. From then on, the
			// ButtonGroup keeps a single button checked at a time.
			for(final OptionPickerButton button : valueActors) {
				group.add(button);
			}
		}

		/**
		 * A read-only picker ignores presses entirely: no sound and no callback.
		 */
		private void onButtonPress(T value, boolean playSound) {
			if(editable) {
				if(playSound) {
					this.assets.playSound(TennisAssets.SELECT_SOUND, 0.75f);
				}
				onValueSelected(value);
			}
		}

		private void onButtonPress(T value) {
			onButtonPress(value, true);
			
		}
		
		/**
		 * Toggles every button whose value equals the given model. Nothing happens if none match.
		 */
		public void toggleButton(T model) {
			for(OptionPickerButton valueActor : this.valueActors) {
				if(valueActor.getValue().equals(model)) {
					valueActor.toggle();
				}
			}
		}

		@Override
		public void refresh() {
		}
	}
	
	/**
	 * Hook for per-value styling. The default gives every value the same checkable style.
	 */
	protected TextButton.TextButtonStyle getOptionStyle(TennisAssets assets, T value) {
		return assets.getClickButtonStyleCheckable();
	}
	
	protected String getValueToString(T value) {
		return value.toString();
	}
	
	protected abstract void onValueSelected(T newValue);
	
	/**
	 * Offers Yes (true) first and No (false) second.
	 */
	public static abstract class BooleanPicker extends AbstractOptionPicker<Boolean> {
		public BooleanPicker(TennisAssets assets, String title, boolean editable, float width, Boolean defaultValue) {
			super(assets, title, editable, width, Lists.newArrayList(Boolean.TRUE, Boolean.FALSE), defaultValue);
		}
		
		@Override
		protected String getValueToString(Boolean value) {
			return value.equals(Boolean.TRUE) ? "Yes" : "No";
		}
	}
}
