package org.bellevo.actors;

/**
 * A card that shows one model, as used by pickers.
 */
public interface ModelHolder<T> extends BeelineRefreshable {

	/**
	 * The model this card shows.
	 */
	T getModel();
}
