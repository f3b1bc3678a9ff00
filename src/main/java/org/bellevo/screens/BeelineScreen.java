package org.bellevo.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

import org.bellevo.actors.BeelineRemovable;

/**
 * A Screen that is a scene2d Stage: each frame it clears, acts and draws the stage. While shown it
 * takes the input, and the Back and Escape keys call {@link #onBack()}.
 */
public abstract class BeelineScreen extends Stage implements Screen {

	/**
	 * The number of SpriteBatch render calls the last frame needed.
	 */
	protected int lastFrameRenderCalls;

	/**
	 * Builds the stage on the given viewport.
	 */
	public BeelineScreen(Viewport viewport) {
		super(viewport);
	}

	/**
	 * The content the screen now shows.
	 */
	public abstract BeelineRemovable getScreenContentAsRemoveable();

	/**
	 * Refresh hook for subclasses; does nothing here.
	 */
	public void refresh() {
	}

	/**
	 * Called when Back (Android) or Escape is pressed; does nothing here.
	 */
	public void onBack() {
	}

	/**
	 * Back and Escape call {@link #onBack()}; other keys go to the stage.
	 */
	@Override
	public boolean keyDown(int keyCode) {
		if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
			onBack();
			return true;
		}
		return super.keyDown(keyCode);
	}

	/**
	 * Makes this stage the input processor and keeps Android's Back key in the app.
	 */
	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchKey(Keys.BACK, true);
	}

	/**
	 * Clears the screen, acts and draws the stage, and records the render calls.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		getViewport().apply();
		act(delta);
		draw();
		final Batch batch = getBatch();
		if (batch instanceof SpriteBatch) {
			lastFrameRenderCalls = ((SpriteBatch) batch).renderCalls;
		}
	}

	/**
	 * Fits the viewport to the new window size, keeping the camera centred. A zero size (a
	 * minimised window, or no window at all) is ignored.
	 */
	@Override
	public void resize(int width, int height) {
		if (width > 0 && height > 0) {
			getViewport().update(width, height, true);
		}
	}

	/**
	 * Nothing to do when the app pauses.
	 */
	@Override
	public void pause() {
	}

	/**
	 * Nothing to do when the app resumes.
	 */
	@Override
	public void resume() {
	}

	/**
	 * Stops taking input when another screen is set.
	 */
	@Override
	public void hide() {
		if (Gdx.input.getInputProcessor() == this) {
			Gdx.input.setInputProcessor(null);
		}
	}
}
