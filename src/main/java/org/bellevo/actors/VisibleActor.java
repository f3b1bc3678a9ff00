package org.bellevo.actors;

/**
 * An actor that shows one {@link VisibleModel}.
 */
public interface VisibleActor {

	/**
	 * The model this actor shows.
	 */
	VisibleModel getModel();
}
