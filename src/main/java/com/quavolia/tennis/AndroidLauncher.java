package com.quavolia.tennis;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.quavolia.tennis.util.Constants;

import org.bellevo.crossplatform.LinkProvider;

/**
 * The Android activity that starts the game. It builds the platform utilities and the game, and
 * opens the links the game asks for.
 */
public class AndroidLauncher extends AndroidApplication implements LinkProvider {

	private AndroidPlatformUtils platformUtils;
	private TennisGame game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = Constants.HIDE_NAV_BAR;
		platformUtils = new AndroidPlatformUtils(this);
		game = new TennisGame(platformUtils.getVersionName(), this, platformUtils);
		initialize(game, config);
	}

	/**
	 * Sign-in, waiting room and leaderboard results go to the platform utilities.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		platformUtils.onActivityResult(requestCode, resultCode, data);
	}

	public TennisGame getGame() {
		return game;
	}

	@Override
	public void openPlayStore() {
		openLink("market://details?id=" + getPackageName(),
				"https://play.google.com/store/apps/details?id=" + getPackageName());
	}

	@Override
	public void openFacebookPage(String appUri, String webUrl) {
		openLink(appUri, webUrl);
	}

	/**
	 * Opens the app link, or the web address when no app takes it.
	 */
	private void openLink(String appUri, String webUrl) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUri)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
		}
	}
}
