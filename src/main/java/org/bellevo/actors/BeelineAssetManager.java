package org.bellevo.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import java.util.List;

import org.bellevo.exception.BeelineRuntimeException;

/**
 * Owns the game's assets: one texture atlas, a skin with the game font, the sounds and musics (in a
 * libGDX AssetManager) and the preferences. It builds sprites, regions and nine-patch button
 * styles from atlas regions named by {@link BeelineAssetPath}s.
 */
public abstract class BeelineAssetManager {

	private static final String SOUND_KEY = "sound";
	private static final String MUSIC_KEY = "music";
	private static final String FONT_NAME = "default-font";

	/**
	 * The names of the files and preferences the manager loads. Paths are relative to the
	 * internal assets root.
	 */
	public static class PreGameLaunchConfig {

		private final String textureAtlasFile = "sprites.atlas";
		private final String skinFile = "uiskin.json";
		private final String preferencesName = "tennis";

		/**
		 * Uses the game's file names: sprites.atlas, uiskin.json and preferences "tennis".
		 */
		public PreGameLaunchConfig() {
		}
	}

	private final PreGameLaunchConfig config;
	private AssetManager manager;
	private TextureAtlas textureAtlas;
	private Skin skin;
	private Preferences preferences;

	/**
	 * Keeps the config; nothing is loaded until {@link #loadAssets()}, so this may run before
	 * libGDX starts.
	 */
	public BeelineAssetManager(PreGameLaunchConfig config) {
		this.config = config;
	}

	/**
	 * The music files to load, as Music, under their paths.
	 */
	protected abstract List<BeelineAssetPath> getMusics();

	/**
	 * The sound files to load, as Sound, under their paths.
	 */
	protected abstract List<BeelineAssetPath> getSounds();

	/**
	 * Loads the atlas, the skin, every sound and music, and the preferences, and waits until all
	 * are ready. Must run on the render thread after libGDX has started.
	 */
	public void loadAssets() {
		manager = new AssetManager();
		manager.load(config.textureAtlasFile, TextureAtlas.class);
		// Naming the atlas keeps SkinLoader from looking for an atlas beside the skin file.
		manager.load(config.skinFile, Skin.class, new SkinLoader.SkinParameter(config.textureAtlasFile));
		for (BeelineAssetPath path : getSounds()) {
			manager.load(path.getAssetPath(), Sound.class);
		}
		for (BeelineAssetPath path : getMusics()) {
			manager.load(path.getAssetPath(), Music.class);
		}
		manager.finishLoading();
		textureAtlas = manager.get(config.textureAtlasFile, TextureAtlas.class);
		skin = manager.get(config.skinFile, Skin.class);
		getPreferences();
	}

	/**
	 * Frees everything the manager loaded.
	 */
	public void dispose() {
		if (manager != null) {
			manager.dispose();
			manager = null;
		}
	}

	/**
	 * The libGDX AssetManager holding the sounds and musics under their paths.
	 */
	public AssetManager getManager() {
		return manager;
	}

	/**
	 * The skin; its "default" LabelStyle uses the game font.
	 */
	public Skin getSkin() {
		return skin;
	}

	/**
	 * The game font, the skin's "default-font".
	 */
	public BitmapFont getFont() {
		return skin.getFont(FONT_NAME);
	}

	/**
	 * The atlas holding every image, particle images included.
	 */
	public TextureAtlas getTextureAtlas() {
		return textureAtlas;
	}

	/**
	 * The atlas region named by the path.
	 *
	 * @throws BeelineRuntimeException when the atlas has no such region
	 */
	public TextureRegion getRegion(BeelineAssetPath path) {
		final TextureRegion region = textureAtlas.findRegion(path.getAssetPath());
		if (region == null) {
			throw new BeelineRuntimeException("No atlas region " + path.getAssetPath());
		}
		return region;
	}

	/**
	 * A new Sprite of the region named by the path, on every call.
	 *
	 * @throws BeelineRuntimeException when the atlas has no such region
	 */
	public Sprite createSprite(BeelineAssetPath path) {
		final Sprite sprite = textureAtlas.createSprite(path.getAssetPath());
		if (sprite == null) {
			throw new BeelineRuntimeException("No atlas region " + path.getAssetPath());
		}
		return sprite;
	}

	/**
	 * A new NinePatch of the region named by the path, split left, right, top, bottom.
	 */
	public NinePatch getNinePatch(BeelineAssetPath path, int left, int right, int top, int bottom) {
		return new NinePatch(getRegion(path), left, right, top, bottom);
	}

	/**
	 * Wraps the patch in a drawable; every style drawable is made through this hook.
	 */
	protected NinePatchDrawable getNinePatchDrawable(NinePatch ninePatch) {
		return new NinePatchDrawable(ninePatch);
	}

	/**
	 * A style whose up drawable is the whole region stretched, with the game font in white.
	 */
	public TextButton.TextButtonStyle createNinePatchStyle(BeelineAssetPath path) {
		return createNinePatchStyle(path, 0, 0, 0, 0);
	}

	/**
	 * A style whose up drawable is the region split left, right, top, bottom, with the game font
	 * in white.
	 */
	public TextButton.TextButtonStyle createNinePatchStyle(BeelineAssetPath path, int left, int right, int top,
			int bottom) {
		final TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.up = getNinePatchDrawable(getNinePatch(path, left, right, top, bottom));
		style.font = getFont();
		style.fontColor = new Color(Color.WHITE);
		return style;
	}

	/**
	 * A full button style. Each state gets its own nine-patch of its region, split left, right,
	 * top, bottom and tinted with the state's colour. The checked font colour is also used while
	 * pressed.
	 */
	public TextButton.TextButtonStyle createNinePatchStyle(BeelineAssetPath up, BeelineAssetPath down,
			BeelineAssetPath disabled, BeelineAssetPath checked, Color upColor, Color downColor, Color disabledColor,
			Color checkedColor, Color fontColor, Color checkedFontColor, Color disabledFontColor, int left, int right,
			int top, int bottom) {
		final TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.up = createTintedDrawable(up, upColor, left, right, top, bottom);
		style.down = createTintedDrawable(down, downColor, left, right, top, bottom);
		style.disabled = createTintedDrawable(disabled, disabledColor, left, right, top, bottom);
		style.checked = createTintedDrawable(checked, checkedColor, left, right, top, bottom);
		style.font = getFont();
		style.fontColor = new Color(fontColor);
		style.downFontColor = new Color(checkedFontColor);
		style.checkedFontColor = new Color(checkedFontColor);
		style.disabledFontColor = new Color(disabledFontColor);
		return style;
	}

	private NinePatchDrawable createTintedDrawable(BeelineAssetPath path, Color color, int left, int right, int top,
			int bottom) {
		final NinePatch ninePatch = getNinePatch(path, left, right, top, bottom);
		ninePatch.setColor(color);
		return getNinePatchDrawable(ninePatch);
	}

	/**
	 * The game's preferences; the same instance on every call, so puts and flush can be separate
	 * calls.
	 */
	public Preferences getPreferences() {
		if (preferences == null) {
			preferences = Gdx.app.getPreferences(config.preferencesName);
		}
		return preferences;
	}

	/**
	 * Whether sounds play; stored in the preferences, on until turned off.
	 */
	public boolean isSoundEnabled() {
		return getPreferences().getBoolean(SOUND_KEY, true);
	}

	/**
	 * Turns sounds on or off and stores the choice at once.
	 */
	public void setSoundEnabled(boolean enabled) {
		getPreferences().putBoolean(SOUND_KEY, enabled);
		getPreferences().flush();
	}

	/**
	 * Whether music plays; stored in the preferences, on until turned off.
	 */
	public boolean isMusicEnabled() {
		return getPreferences().getBoolean(MUSIC_KEY, true);
	}

	/**
	 * Turns music on or off and stores the choice at once. Nothing is started or stopped here.
	 */
	public void setMusicEnabled(boolean enabled) {
		getPreferences().putBoolean(MUSIC_KEY, enabled);
		getPreferences().flush();
	}
}
