package org.bellevo.actors;

/**
 * Screen content that a screen holds and refreshes.
 */
public interface BeelineRemovable extends BeelineRefreshable {
}
