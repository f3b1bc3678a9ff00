package org.bellevo.actors;

/**
 * Something that can update itself from its model.
 */
public interface BeelineRefreshable {

	/**
	 * Updates from the model.
	 */
	void refresh();
}
