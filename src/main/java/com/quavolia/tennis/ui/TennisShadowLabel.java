/*
 * Draws text with a drop shadow by stacking two labels with the same text and scale: a black copy
 * offset 8 right and 8 down, with the normal label on top. Every scale or text change resizes the
 * group to the shadow label's preferred size.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;

public class TennisShadowLabel extends BeelineGroup {

	private final BeelineLabel back, front;
	public TennisShadowLabel(String title, Skin skin) {
		back = new BeelineLabel(title, skin);
		// Added first, so it is drawn beneath the front label.
		back.setColor(Color.BLACK);

		front = new BeelineLabel(title, skin);
		
		addActor(back);
		addActor(front);
		
		setFontScale(1f);
	}

	public void setFontScale(float s) {
		back.setFontScale(s);
		front.setFontScale(s);
		
		resize();
	}

	public String getText() {
		return front.getText().toString();
	}
	public void setText(String s) {
		front.setText(s);
		back.setText(s);
		resize();
	}

	private void resize() {
		// Children are positioned, the group is sized from the shadow's preferred size, and then
		// the children are positioned again against that new size.
		back.setPositionAndResize(8f, -8f, Align.bottomLeft);
		front.setPositionAndResize(0, 0, Align.bottomLeft);
		
		setWidth(back.getPrefWidth());
		setHeight(back.getPrefHeight());
		
		back.setPositionAndResize(8f, -8f, Align.bottomLeft);
		front.setPositionAndResize(0, 0, Align.bottomLeft);
	}
}
