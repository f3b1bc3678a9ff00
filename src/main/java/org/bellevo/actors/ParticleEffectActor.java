package org.bellevo.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;

/**
 * Shows a loaded ParticleEffect. Moving the actor (or changing the x offset) moves the effect to
 * the actor position plus the offset; the effect is updated on act and drawn on draw. Particles
 * emitted while the actor alpha is below 1 are that much more transparent.
 */
public class ParticleEffectActor extends com.badlogic.gdx.scenes.scene2d.Actor {

	private final ParticleEffect effect;
	private float xOffset;
	/**
	 * Each emitter's transparency range, kept while it is scaled by the actor alpha.
	 */
	private float[] savedTransparency = new float[0];

	/**
	 * Wraps an already loaded effect; whether it is started is left to the caller.
	 */
	public ParticleEffectActor(ParticleEffect effect) {
		this.effect = effect;
	}

	/**
	 * The wrapped effect, for repositioning, recolouring or restarting its emitters.
	 */
	public ParticleEffect getParticleEffect() {
		return effect;
	}

	/**
	 * Sets a horizontal offset added to the actor x when the effect is positioned.
	 */
	public void setXOffset(float xOffset) {
		this.xOffset = xOffset;
		positionChanged();
	}

	/**
	 * (Re)starts emission of every emitter.
	 */
	public void start() {
		effect.start();
	}

	@Override
	protected void positionChanged() {
		effect.setPosition(getX() + xOffset, getY());
	}

	/**
	 * Runs the actor's actions and advances the effect.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		final float alpha = getColor().a;
		if (alpha >= 1f) {
			effect.update(delta);
			return;
		}
		final Array<ParticleEmitter> emitters = effect.getEmitters();
		if (savedTransparency.length < emitters.size * 4) {
			savedTransparency = new float[emitters.size * 4];
		}
		for (int i = 0; i < emitters.size; i++) {
			final ParticleEmitter.ScaledNumericValue transparency = emitters.get(i).getTransparency();
			savedTransparency[i * 4] = transparency.getLowMin();
			savedTransparency[i * 4 + 1] = transparency.getLowMax();
			savedTransparency[i * 4 + 2] = transparency.getHighMin();
			savedTransparency[i * 4 + 3] = transparency.getHighMax();
			transparency.setLow(transparency.getLowMin() * alpha, transparency.getLowMax() * alpha);
			transparency.setHigh(transparency.getHighMin() * alpha, transparency.getHighMax() * alpha);
		}
		effect.update(delta);
		for (int i = 0; i < emitters.size; i++) {
			final ParticleEmitter.ScaledNumericValue transparency = emitters.get(i).getTransparency();
			transparency.setLow(savedTransparency[i * 4], savedTransparency[i * 4 + 1]);
			transparency.setHigh(savedTransparency[i * 4 + 2], savedTransparency[i * 4 + 3]);
		}
	}

	/**
	 * Draws the effect where it was positioned.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		effect.draw(batch);
	}
}
