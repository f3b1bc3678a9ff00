/*
 * Checked wrapper that carries, as its cause, whatever failed in an API call.
 */
package com.quavolia.tennis.gateway.api;

public class TennisAPIException extends Exception {
    private static final long serialVersionUID = -8713316523756903021L;

    public TennisAPIException(Exception e) {
        super(e);
    }
}
