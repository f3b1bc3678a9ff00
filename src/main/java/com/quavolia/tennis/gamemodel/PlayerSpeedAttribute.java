/*
 * Skill attribute labelled "Speed" that adds nothing to PlayerAttribute beyond fixing that name.
 */
package com.quavolia.tennis.gamemodel;

import java.io.Serializable;

public class PlayerSpeedAttribute extends PlayerAttribute implements Serializable
{
    private static final long serialVersionUID = 1L;

    public PlayerSpeedAttribute(int value)
    {
        super("Speed", value);
    }

}
