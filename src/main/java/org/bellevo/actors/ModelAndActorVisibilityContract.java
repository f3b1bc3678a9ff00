package org.bellevo.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one actor in a parent group for each model of a live list that is still to be shown.
 * Actors are keyed by the model they were made for.
 */
public abstract class ModelAndActorVisibilityContract<M extends VisibleModel, A extends Actor & VisibleActor> {

	private final Group parent;
	private final List<M> models;
	private final List<A> actors;
	private final Map<M, A> actorsByModel = new IdentityHashMap<M, A>();

	/**
	 * Watches the live model list; actors are added to parent and kept in the given (empty) list.
	 */
	public ModelAndActorVisibilityContract(Group parent, List<M> models, List<A> actors) {
		this.parent = parent;
		this.models = models;
		this.actors = actors;
	}

	/**
	 * Makes the actor for a model that has none yet.
	 */
	public abstract A createVisibleActor(M model);

	/**
	 * Called for every visible actor on each refresh, after actors were added and removed.
	 */
	public abstract void forEachEntity(A entity);

	/**
	 * Called after an actor was removed from its parent.
	 */
	public abstract void onDeleteEntity(A entity);

	/**
	 * Syncs the actors with the models: removes the actors whose model left the list or should be
	 * removed from screen, makes and adds an actor for every other model without one, then calls
	 * forEachEntity on each actor.
	 */
	public void refresh() {
		final List<M> currentModels = new ArrayList<M>(models);
		final Set<M> current = Collections.newSetFromMap(new IdentityHashMap<M, Boolean>());
		current.addAll(currentModels);

		final Iterator<Map.Entry<M, A>> iterator = actorsByModel.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry<M, A> entry = iterator.next();
			if (!current.contains(entry.getKey()) || entry.getKey().shouldRemoveFromScreen()) {
				// Read before removing: an IdentityHashMap entry is unusable once removed.
				final A actor = entry.getValue();
				iterator.remove();
				actors.remove(actor);
				actor.remove();
				onDeleteEntity(actor);
			}
		}

		for (M model : currentModels) {
			if (!actorsByModel.containsKey(model) && !model.shouldRemoveFromScreen()) {
				final A actor = createVisibleActor(model);
				actorsByModel.put(model, actor);
				actors.add(actor);
				parent.addActor(actor);
			}
		}

		for (A actor : new ArrayList<A>(actors)) {
			forEachEntity(actor);
		}
	}

	/**
	 * The actors now shown, in the order they were made.
	 */
	public List<A> getVisibleActors() {
		return actors;
	}
}
