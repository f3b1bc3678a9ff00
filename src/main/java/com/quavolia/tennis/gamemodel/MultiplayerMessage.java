/*
 * Base for messages exchanged between the two clients of a networked match. Each carries a
 * sequence id, a total-hit count used to line it up with rally progress, and a processed flag that
 * the match sets once the message has been sent or applied. Subclasses serialise themselves to
 * JSON, and createFromJson reads the "type" field to pick which subclass parses the rest.
 */
package com.quavolia.tennis.gamemodel;

import com.badlogic.gdx.utils.JsonReader;
import com.quavolia.tennis.util.Constants;

import java.io.Serializable;

import org.bellevo.actors.VisibleModel;

public abstract class MultiplayerMessage implements VisibleModel, Serializable {

    private boolean processed;
    private final int hits;
    private final long id;

    private static final long serialVersionUID = 1498618078486857134L;

    public MultiplayerMessage(long id, int hits) {
        this.id = id;
        this.hits = hits;
    }

    public int getTotalHits() {
        return this.hits;
    }

    public long getId() {
        return id;
    }

    public abstract String toJson();

    @Override
    public String toString() {
        return toJson();
    }

    @Override
    public boolean shouldRemoveFromScreen() {
        // Removal from screen is switched off when Constants.CHEATS is on.
        return !Constants.CHEATS;
    }

    private static String getTypeFromJson(String json) {
        return new JsonReader().parse(json).get("type").asString();
    }

    public boolean isProcessed() {
        return this.processed;
    }

    public void setProcessed() {
        this.processed = true;
    }

    public static MultiplayerMessage createFromJson(TennisMatch tennisMatch, String json) {
        String type = MultiplayerMessage.getTypeFromJson(json);
        MultiplayerMessage message;
        if (type.equals(ShotMultiplayerMessage.TYPE)) {
            // Shot messages need the match's remote player to rebuild the shot, while the other
            // types parse from the JSON alone.
            message = ShotMultiplayerMessage.createFromJson(tennisMatch.getRemoteTennisMatchPlayer(), json);
        }
        else if (type.equals(TouchMultiplayerMessage.TYPE)) {
            message = TouchMultiplayerMessage.createFromJson(json);
        }
        else if (type.equals(LoadedMessage.TYPE)) {
            message = LoadedMessage.createFromJson(json);
        }
        else if (type.equals(ForfeitMessage.TYPE)) {
            message = ForfeitMessage.createFromJson(json);
        }
        else if (type.equals(ChatMessage.TYPE)) {
            message = ChatMessage.createFromJson(json);
        }
        else {
            // An unrecognised type string aborts parsing with an exception instead of returning
            // null.
            throw new IllegalStateException();
        }
        return message;
    }
}
