/*
 * A multiplayer chat message with an id and text, converted to and from a JSON object holding
 * type, id and message fields.
 */
package com.quavolia.tennis.gamemodel;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.StringWriter;

public class ChatMessage extends MultiplayerMessage {

	
	public static final String TYPE = "CHAT";
	private static final long serialVersionUID = 6226007419284408079L;
	private final String message;

	public ChatMessage(long id, String message) {
		super(id, 0);
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}

	@Override
	public String toJson() {
		Json json = new Json();
		StringWriter stringWriter = new StringWriter();
		json.setWriter(new JsonWriter(stringWriter));
		json.writeObjectStart();
		json.writeValue("type", TYPE);
		json.writeValue("id", getId());
		json.writeValue("message", message);
		json.writeObjectEnd();
		return stringWriter.toString();
	}
	
	/**
	 * Reads only the id and message fields; the type field is not checked here.
	 */
	public static ChatMessage createFromJson(String json) {
		JsonValue msg = new JsonReader().parse(json);
		long id = msg.get("id").asLong();
		String message = msg.get("message").asString();
		return new ChatMessage(id, message);
	}
}
