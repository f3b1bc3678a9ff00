package org.bellevo.exception;

/**
 * Thrown when nothing is stored under the key being loaded or deleted.
 */
public class BeelineLoadFileNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Names the key that has nothing stored under it.
	 */
	public BeelineLoadFileNotFoundException(String description) {
		super(description);
	}
}
