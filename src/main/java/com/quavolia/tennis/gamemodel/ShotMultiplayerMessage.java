/*
 * Carries one shot between peers as a flat JSON object with keys type, id, x, y, p and h. toJson
 * writes the angles with variance already added and the power as its enum name. createFromJson
 * reads them back into a Shot whose base angles are those values and whose offsets are zero. Speed
 * and side come from the TennisMatchPlayer passed in on the receiving end, not from the JSON.
 */
package com.quavolia.tennis.gamemodel;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.StringWriter;

public class ShotMultiplayerMessage extends MultiplayerMessage {
	public static final String TYPE = "SHOT";
	private static final long serialVersionUID = 5099265588759554456L;
	private Shot shot;

	public ShotMultiplayerMessage(long id, Shot shot, int hits) {
		super(id, hits);
		this.shot = shot;
	}

	public Shot getShot() {
		return shot;
	}

	@Override
	public String toJson() {
		Json json = new Json();
		StringWriter stringWriter = new StringWriter();
		json.setWriter(new JsonWriter(stringWriter));
		json.writeObjectStart();
		json.writeValue("type", TYPE);
		json.writeValue("id", getId());
		// Sending the varied angles lets the receiver reproduce the direction without drawing its
		// own random offsets.
		json.writeValue("x", shot.getXAxisAngleWithVariance());
		json.writeValue("y", shot.getYAxisAngleWithVariance());
		json.writeValue("p", shot.getShotPower().toString());
		json.writeValue("h", getTotalHits());
		json.writeObjectEnd();
		return stringWriter.toString();
	}

	public static ShotMultiplayerMessage createFromJson(TennisMatchPlayer tennisMatchPlayer, String json) {
		JsonReader reader = new JsonReader();
		JsonValue jsonValue = reader.parse(json);

		long id = jsonValue.get("id").asLong();
		float xAngle = jsonValue.get("x").asFloat();
		float yAngle = jsonValue.get("y").asFloat();
		String shotPowerString = jsonValue.get("p").asString();
		int hits = jsonValue.get("h").asInt();

		// valueOf throws IllegalArgumentException if p is not exactly SOFT, HARD or SMASH.
		ShotPower shotPower = ShotPower.valueOf(shotPowerString);

		// The speed is recomputed from this player's power attribute and the side from
		// isBottomPlayer.
		return new ShotMultiplayerMessage(id, new Shot(xAngle, yAngle, tennisMatchPlayer, shotPower, tennisMatchPlayer.isBottomPlayer()), hits);
	}
}
