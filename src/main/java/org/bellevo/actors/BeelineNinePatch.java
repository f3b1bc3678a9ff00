package org.bellevo.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A TextButton of a fixed size that draws its style's nine-patch, tinted by the actor colour.
 * Touching it calls {@link #onTouchDown()}, and releasing the touch over it calls
 * {@link #onTouchUp()}, also while it is disabled.
 */
public class BeelineNinePatch extends TextButton implements BeelineRefreshable {

	/**
	 * Makes a button without text, sized width by height.
	 */
	public BeelineNinePatch(TextButton.TextButtonStyle style, float width, float height) {
		this(style, width, height, "");
	}

	/**
	 * Makes a button with the given text, sized width by height.
	 */
	public BeelineNinePatch(TextButton.TextButtonStyle style, float width, float height, String text) {
		super(text, style);
		setSize(width, height);
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				final boolean handled = super.touchDown(event, x, y, pointer, button);
				if (handled) {
					onTouchDown();
				}
				return handled;
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				onTouchUp();
			}
		});
	}

	/**
	 * Called when a touch starts on the button; does nothing here.
	 */
	public void onTouchDown() {
	}

	/**
	 * Called when a touch that started on the button is released over it; does nothing here.
	 */
	public void onTouchUp() {
	}

	/**
	 * Updates the button from its model; does nothing here, subclasses override it.
	 */
	@Override
	public void refresh() {
	}
}
