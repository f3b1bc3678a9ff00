/*
 * Exception subclass that only passes its title and body to TennisException.
 */
package com.quavolia.tennis.gamemodel;

public class TooManySponsorsException extends TennisException {

    private static final long serialVersionUID = 1L;

    public TooManySponsorsException(final String title, final String body) {
        super(title, body);
    }
}
