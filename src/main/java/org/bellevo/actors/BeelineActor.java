package org.bellevo.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * An actor that draws one Sprite over its bounds, tinted by the actor colour and turned by its
 * origin, scale and rotation. A touch released over it calls {@link #onTouchUp()}.
 */
public class BeelineActor extends com.badlogic.gdx.scenes.scene2d.Actor {

	private final Sprite sprite;

	/**
	 * Makes an actor the size of the sprite.
	 */
	public BeelineActor(Sprite sprite) {
		this(sprite, sprite.getWidth(), sprite.getHeight());
	}

	/**
	 * Makes an actor of the given size that draws the sprite stretched over it.
	 */
	public BeelineActor(Sprite sprite, float width, float height) {
		this.sprite = sprite;
		setSize(width, height);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onTouchUp();
			}
		});
	}

	/**
	 * The sprite that draw uses; changes to its region or flip show on the next frame.
	 */
	public Sprite getSprite() {
		return sprite;
	}

	/**
	 * Sizes the actor to the sprite's size times the factor.
	 */
	public void size(int factor) {
		setSize(sprite.getWidth() * factor, sprite.getHeight() * factor);
	}

	/**
	 * Called when a touch that started on the actor is released over it; does nothing here.
	 */
	public void onTouchUp() {
	}

	/**
	 * Draws the sprite over the actor bounds with the actor's colour, origin, scale and rotation.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		final Color color = getColor();
		final float oldColor = batch.getPackedColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(sprite, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation());
		batch.setPackedColor(oldColor);
	}
}
