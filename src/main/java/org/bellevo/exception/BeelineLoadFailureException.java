package org.bellevo.exception;

/**
 * Thrown when something is stored under a key but cannot be turned back into an object.
 */
public class BeelineLoadFailureException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Describes why the load failed.
	 */
	public BeelineLoadFailureException(String description) {
		super(description);
	}
}
