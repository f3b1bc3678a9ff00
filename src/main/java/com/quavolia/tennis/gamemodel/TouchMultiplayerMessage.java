/*
 * Multiplayer message of type TOUCH carrying an id and a total hit count. toJson writes one object
 * with keys type, id and h, so id 7 with 3 hits gives type TOUCH, id 7 and h 3. createFromJson
 * reads id and h back without checking type.
 */
package com.quavolia.tennis.gamemodel;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.StringWriter;

public class TouchMultiplayerMessage extends MultiplayerMessage {

    private static final long serialVersionUID = 5099265588759554456L;

    public static final String TYPE = "TOUCH";

    public TouchMultiplayerMessage(final long id, final int hits) {
        super(id, hits);
    }

    @Override
    public String toJson() {
        final Json json = new Json();
        final StringWriter stringWriter = new StringWriter();
        json.setWriter(new JsonWriter(stringWriter));
        json.writeObjectStart();
        json.writeValue("type", TYPE);
        json.writeValue("id", getId());
        json.writeValue("h", getTotalHits());
        json.writeObjectEnd();
        return stringWriter.toString();
    }

    public static TouchMultiplayerMessage createFromJson(final String json) {
        final JsonValue root = new JsonReader().parse(json);
        final long id = root.get("id").asLong();
        final int hits = root.get("h").asInt();
        return new TouchMultiplayerMessage(id, hits);
    }

}
