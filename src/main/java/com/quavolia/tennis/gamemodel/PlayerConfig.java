/*
 * Serializable pairing of a Player with a flag saying whether a human controls it.
 */
package com.quavolia.tennis.gamemodel;

import java.io.Serializable;

public class PlayerConfig implements Serializable
{
    private static final long serialVersionUID = 1L;
    public Player player;
    public boolean playerHuman;
}
