package org.bellevo.exception;

/**
 * Thrown when an entry exists but could not be deleted.
 */
public class BeelineDeleteFailureException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Describes which entry could not be deleted.
	 */
	public BeelineDeleteFailureException(String description) {
		super(description);
	}
}
