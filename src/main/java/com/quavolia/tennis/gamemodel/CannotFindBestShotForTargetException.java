/*
 * Checked exception that carries no message or data beyond its type.
 */
package com.quavolia.tennis.gamemodel;

public class CannotFindBestShotForTargetException extends Exception {

	private static final long serialVersionUID = 1L;

}
