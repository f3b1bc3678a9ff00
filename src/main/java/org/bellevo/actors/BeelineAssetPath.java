package org.bellevo.actors;

/**
 * Names one asset: an atlas region name, or a sound or music file path.
 */
public interface BeelineAssetPath {

	/**
	 * The region name or file path, relative to the assets root.
	 */
	String getAssetPath();
}
