package org.bellevo.actors;

/**
 * A model that a {@link ModelAndActorVisibilityContract} shows with an actor.
 */
public interface VisibleModel {

	/**
	 * True once the model's actor should leave the screen; no actor is made for it from then on.
	 */
	boolean shouldRemoveFromScreen();
}
