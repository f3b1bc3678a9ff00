/*
 * Announces that a client has loaded, carrying its player id and room id as JSON under the type
 * "CONNECTED", and createFromJson rebuilds it from the same keys. The receiving match takes the
 * player id as the remote player's id and adopts the room id when it is not null.
 */
package com.quavolia.tennis.gamemodel;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.StringWriter;

public class LoadedMessage extends MultiplayerMessage {

    private static final long serialVersionUID = 6226007419284408079L;

    /**
     * The wire type string differs from the class name, and the dispatch in MultiplayerMessage
     * matches on this value.
     */
    public static final String TYPE = "CONNECTED";

    private String playerId;
    private String roomId;

    public LoadedMessage(long id, String playerId, String roomId) {
        // Hit count 0, and the match handles this message without comparing hit counts.
        super(id, 0);
        this.playerId = playerId;
        this.roomId = roomId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getRoomId() {
        return roomId;
    }

    @Override
    public String toJson() {
        Json json = new Json();
        StringWriter stringWriter = new StringWriter();
        json.setWriter(new JsonWriter(stringWriter));
        json.writeObjectStart();

        json.writeValue("type", TYPE);
        json.writeValue("id", getId());
        json.writeValue("playerId", playerId);
        json.writeValue("roomId", roomId);
        json.writeObjectEnd();

        return stringWriter.toString();
    }

    public static LoadedMessage createFromJson(String json) {
        JsonValue value = new JsonReader().parse(json);
        long id = value.get("id").asLong();
        String playerId = value.get("playerId").asString();
        String roomId = value.get("roomId").asString();

        return new LoadedMessage(id, playerId, roomId);
    }
}
