package org.bellevo.util;

/**
 * A mutable box, so that anonymous classes can hand a value back to the code that made them.
 */
public class Holder<T> {

	/**
	 * The held value; null until set.
	 */
	public T value;

	/**
	 * Makes an empty holder.
	 */
	public Holder() {
	}
}
