/*
 * Unchecked exception that carries only a message, so throwing it needs no throws clause.
 */
package org.bellevo.exception;

@SuppressWarnings("serial")
public class BeelineRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BeelineRuntimeException(String description) {
		super(description);
	}
}
