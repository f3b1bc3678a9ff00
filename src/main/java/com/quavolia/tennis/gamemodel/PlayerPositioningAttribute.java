/*
 * Skill attribute labelled "Footwork" that adds nothing to PlayerAttribute beyond fixing that
 * name.
 */
package com.quavolia.tennis.gamemodel;

import java.io.Serializable;

public class PlayerPositioningAttribute extends PlayerAttribute implements Serializable
{
    private static final long serialVersionUID = 1L;

    public PlayerPositioningAttribute(int value)
    {
        super("Footwork", value);
    }
    
}
