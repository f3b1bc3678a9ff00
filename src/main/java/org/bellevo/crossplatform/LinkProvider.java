package org.bellevo.crossplatform;

/**
 * Opens outside links; each platform supplies its own implementation.
 */
public interface LinkProvider {

	/**
	 * Opens the game's page in the app store.
	 */
	void openPlayStore();

	/**
	 * Opens a Facebook page through the app link, falling back to the web address.
	 */
	void openFacebookPage(String appUri, String webUrl);
}
