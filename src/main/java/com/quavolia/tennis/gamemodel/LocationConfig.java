/*
 * Contract for anything that holds a match Location, readable and replaceable.
 */
package com.quavolia.tennis.gamemodel;

public interface LocationConfig
{

	/* PUBLIC METHODS */
	
	public Location getLocation();


    void setLocation(Location location);
}
