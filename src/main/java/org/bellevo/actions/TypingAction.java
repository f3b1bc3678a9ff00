package org.bellevo.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Types a text into a label one character at a time, starting from empty. The label is the one
 * given, whichever actor runs the action.
 */
public class TypingAction extends TemporalAction {

	/**
	 * Seconds per character when no duration is given.
	 */
	private static final float SECONDS_PER_CHARACTER = 0.03f;

	private final Label label;
	private final String text;
	private int shownLength = -1;

	/**
	 * Types the text over 0.03 seconds per character.
	 */
	public TypingAction(Label label, String text) {
		this(label, text, text.length() * SECONDS_PER_CHARACTER);
	}

	/**
	 * Types the text over the given number of seconds.
	 */
	public TypingAction(Label label, String text, float duration) {
		super(duration);
		this.label = label;
		this.text = text;
	}

	@Override
	protected void begin() {
		shownLength = -1;
		update(0f);
	}

	@Override
	protected void update(float percent) {
		final int length = Math.min(text.length(), Math.round(percent * text.length()));
		if (length != shownLength) {
			shownLength = length;
			label.setText(text.substring(0, length));
		}
	}
}
