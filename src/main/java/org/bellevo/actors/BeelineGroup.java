package org.bellevo.actors;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A scene2d Group with a refresh hook. It needs no stage, GL context or assets, so the game model
 * may make one too.
 */
public class BeelineGroup extends Group implements BeelineRemovable {

	/**
	 * Makes an empty group.
	 */
	public BeelineGroup() {
	}

	/**
	 * Updates the group from its model; does nothing here, subclasses override it.
	 */
	@Override
	public void refresh() {
	}
}
