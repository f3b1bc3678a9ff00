/*
 * Empty serializable model type with no fields or behaviour of its own.
 */
package com.quavolia.tennis.gamemodel;

import java.io.Serializable;

public class GameModel implements Serializable
{

	/* FIELDS */

	private static final long serialVersionUID = 1L;

}
