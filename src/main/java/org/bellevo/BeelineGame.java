package org.bellevo;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.bellevo.actors.BeelineAssetManager;
import org.bellevo.exception.BeelineDeleteFailureException;
import org.bellevo.exception.BeelineLoadFailureException;
import org.bellevo.exception.BeelineLoadFileNotFoundException;
import org.bellevo.util.BeelineLogger;

/**
 * The libGDX game root. It fixes the virtual world size, makes the camera and viewport, loads the
 * assets, and saves objects with Java serialization under string keys in local storage
 * (saves/&lt;key&gt;.sav).
 *
 * @param <T> the game's model type
 */
public abstract class BeelineGame<T> extends Game {

	private static final String SAVE_FOLDER = "saves/";
	private static final String SAVE_SUFFIX = ".sav";
	private static final int BUFFER_SIZE = 8192;

	private static float width;
	private static float height;

	private final BeelineAssetManager assetManager;
	/**
	 * Guards the save files, since saves also come from callback threads.
	 */
	private final Object saveLock = new Object();
	private OrthographicCamera camera;
	private Viewport viewport;

	/**
	 * Fixes the virtual world size and keeps the asset manager; nothing is loaded before create.
	 */
	public BeelineGame(int width, int height, BeelineAssetManager assets) {
		BeelineGame.width = width;
		BeelineGame.height = height;
		this.assetManager = assets;
	}

	/**
	 * The virtual world width.
	 */
	public static float getWidth() {
		return width;
	}

	/**
	 * The virtual world height.
	 */
	public static float getHeight() {
		return height;
	}

	/**
	 * Makes the camera and a viewport of the virtual size, then loads every asset before returning.
	 */
	@Override
	public void create() {
		camera = new OrthographicCamera();
		viewport = new FitViewport(width, height, camera);
		assetManager.loadAssets();
	}

	/**
	 * Frees the current screen and the assets.
	 */
	@Override
	public void dispose() {
		super.dispose();
		final Screen screen = getScreen();
		if (screen != null) {
			screen.dispose();
		}
		assetManager.dispose();
	}

	/**
	 * The asset manager given to the constructor.
	 */
	public BeelineAssetManager getAssetManager() {
		return assetManager;
	}

	/**
	 * The game viewport, sized to the virtual world; null before create.
	 */
	public Viewport getViewport() {
		return viewport;
	}

	/**
	 * The camera behind the viewport; null before create.
	 */
	public OrthographicCamera getCamera() {
		return camera;
	}

	/**
	 * Returns the object saved under the key; never null.
	 *
	 * @throws BeelineLoadFileNotFoundException when nothing is stored under the key
	 * @throws BeelineLoadFailureException when the stored entry holds null or deserializing it
	 *         fails with a runtime exception
	 */
	protected Object loadObject(String key) throws IOException, ClassNotFoundException, BeelineLoadFailureException,
			BeelineLoadFileNotFoundException {
		synchronized (saveLock) {
			final FileHandle file = getSaveFile(key);
			if (!file.exists()) {
				throw new BeelineLoadFileNotFoundException("Nothing saved under " + key);
			}
			final Object object;
			try (ObjectInputStream in = new ObjectInputStream(file.read(BUFFER_SIZE))) {
				object = in.readObject();
			} catch (RuntimeException e) {
				final BeelineLoadFailureException failure = new BeelineLoadFailureException("Cannot load " + key);
				failure.initCause(e);
				throw failure;
			}
			if (object == null) {
				throw new BeelineLoadFailureException("Null saved under " + key);
			}
			return object;
		}
	}

	/**
	 * Serializes the object under the key, replacing any earlier entry. It needs no GL thread. A
	 * failure is logged and leaves the earlier entry as it was.
	 */
	protected void saveObject(Object object, String key) {
		synchronized (saveLock) {
			final FileHandle file = getSaveFile(key);
			// Written to a side file first, so a failed write never damages the earlier save.
			final FileHandle temp = file.sibling(file.name() + ".tmp");
			try {
				try (ObjectOutputStream out = new ObjectOutputStream(temp.write(false, BUFFER_SIZE))) {
					out.writeObject(object);
				}
				if (!temp.file().renameTo(file.file())) {
					temp.moveTo(file);
				}
			} catch (IOException | RuntimeException e) {
				e.printStackTrace();
				BeelineLogger.log(this, "Saving " + key + " failed: " + e);
				temp.delete();
			}
		}
	}

	/**
	 * Deletes the entry under the key and returns true.
	 *
	 * @throws BeelineLoadFileNotFoundException when nothing is stored under the key
	 * @throws BeelineDeleteFailureException when the entry could not be deleted
	 */
	protected boolean deleteObject(String key) throws BeelineLoadFileNotFoundException, BeelineDeleteFailureException {
		synchronized (saveLock) {
			final FileHandle file = getSaveFile(key);
			if (!file.exists()) {
				throw new BeelineLoadFileNotFoundException("Nothing saved under " + key);
			}
			if (!file.delete()) {
				throw new BeelineDeleteFailureException("Could not delete " + key);
			}
			return true;
		}
	}

	private FileHandle getSaveFile(String key) {
		return Gdx.files.local(SAVE_FOLDER + key + SAVE_SUFFIX);
	}
}
