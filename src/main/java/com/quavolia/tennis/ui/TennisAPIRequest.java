/*
 * Constructing a request immediately runs process on a new thread. A result is posted to the
 * render thread for onResponse.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.Gdx;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gateway.api.TennisAPIException;

public abstract class TennisAPIRequest<T> {

    private TennisGame tennisGame;

    public TennisAPIRequest(final TennisGame tennisGame) {
        this.tennisGame = tennisGame;

        new Thread(() -> {
            try {
                // The thread starts inside this constructor, so process may run before a subclass
                // constructor has finished.
                final T result = process();
                Gdx.app.postRunnable(() -> onResponse(result));

            } catch (TennisAPIException e) {
                e.printStackTrace();
                // Unlike onResponse, this runs on the worker thread. Exceptions other than
                // TennisAPIException end the thread without either callback.
                onTennisAPIException(e);
            }
        }).start();
    }

    public TennisGame getTennisGame() {
        return tennisGame;
    }

    protected abstract void onResponse(T response);

    protected abstract void onTennisAPIException(TennisAPIException e);

    protected abstract T process() throws TennisAPIException;

}
