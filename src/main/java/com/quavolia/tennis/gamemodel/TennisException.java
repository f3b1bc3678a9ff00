package com.quavolia.tennis.gamemodel;

/**
 * An exception that carries a title and a body to show to the player.
 */
public class TennisException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String title;
    private final String body;

    public TennisException(String title, String body) {
        super(title + ": " + body);
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
