/*
 * Carries a forfeit notice between the two match clients as a JSON object with only "type" and
 * "id" fields. createFromJson reads back the "id" alone, so the hit count is 0 on both the sending
 * and the receiving side.
 */
package com.quavolia.tennis.gamemodel;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.StringWriter;

class ForfeitMessage extends MultiplayerMessage {

    private static final long serialVersionUID = 6226007419284408079L;

    public static final String TYPE = "FORFEIT";

    public ForfeitMessage(long id) {
        super(id, 0);
    }

    @Override
    public String toJson() {
        Json json = new Json();
        StringWriter stringWriter = new StringWriter();
        json.setWriter(new JsonWriter(stringWriter));
        json.writeObjectStart();

        json.writeValue("type", TYPE);
        json.writeValue("id", getId());
        json.writeObjectEnd();

        return stringWriter.toString();
    }

    public static ForfeitMessage createFromJson(String json) {
        // The "type" field is not checked here, so any JSON with a numeric "id" is accepted.
        long id = new JsonReader().parse(json).get("id").asLong();
        return new ForfeitMessage(id);
    }
}
