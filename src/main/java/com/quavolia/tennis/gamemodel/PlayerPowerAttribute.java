/*
 * Skill attribute labelled "Shot Power" that adds nothing to PlayerAttribute beyond fixing that
 * name.
 */
package com.quavolia.tennis.gamemodel;

import java.io.Serializable;

public class PlayerPowerAttribute extends PlayerAttribute implements Serializable
{
    private static final long serialVersionUID = 1L;

    public PlayerPowerAttribute(int value)
    {
        super("Shot Power", value);
    }
    
}
