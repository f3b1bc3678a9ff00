// Stand-in for the Play Games real-time room service, written for this project; part of
// StandInServer. The stand-in RealTimeMultiplayerClient talks to it over HTTP: auto-match into
// rooms of two, relay reliable messages, tell the other player when one leaves.
package com.quavolia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Calls, each answering a JSON object:
 * <ul>
 * <li>POST automatch {playerId, displayName}: puts the player in a room waiting for a different
 * player, or in a new room; answers {participantId, room}.</li>
 * <li>GET events/{participantId}: waits up to 20 s for events and answers {events, left}. Events
 * are {type: "connected"|"left"|"disconnected", room, participantIds} and {type: "message", from,
 * data (Base64)}.</li>
 * <li>POST send {from, to, data}: queues a message for a participant in the same room; answers
 * {ok}.</li>
 * <li>POST leave {participantId}: leaves the room; the other player gets "left".</li>
 * </ul>
 * A participant that has not asked for events for 15 s is lost: the other player gets
 * "disconnected".
 */
final class RoomService {
    private static final long POLL_MILLIS = 20_000;
    private static final long LOST_MILLIS = 15_000;
    private static final int ROOM_SIZE = 2;

    private final Map<String, Member> members = new HashMap<>();
    private final List<Room> openRooms = new ArrayList<>();
    private final ScheduledExecutorService checker = Executors.newSingleThreadScheduledExecutor();
    private int nextRoom;
    private int nextParticipant;

    private static final class Room {
        final String roomId;
        final List<Member> members = new ArrayList<>();

        Room(String roomId) {
            this.roomId = roomId;
        }
    }

    private static final class Member {
        final String participantId;
        final String playerId;
        final String displayName;
        final Room room;
        final Deque<JsonObject> events = new ArrayDeque<>();
        boolean left;
        boolean polling;
        long lastSeen = System.currentTimeMillis();

        Member(String participantId, String playerId, String displayName, Room room) {
            this.participantId = participantId;
            this.playerId = playerId;
            this.displayName = displayName;
            this.room = room;
        }
    }

    void start() {
        checker.scheduleWithFixedDelay(this::dropLost, 5, 5, TimeUnit.SECONDS);
    }

    void stop() {
        checker.shutdownNow();
    }

    /** The reply to a call, or null for an unknown call or participant. */
    JsonObject handle(List<String> path, String body) throws InterruptedException {
        String call = path.isEmpty() ? "" : path.get(0);
        if (call.equals("events") && path.size() == 2) {
            return events(path.get(1));
        }
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (call) {
            case "automatch":
                String playerId = text(request, "playerId");
                boolean named = request.has("displayName") && !request.get("displayName").isJsonNull();
                return autoMatch(playerId, named ? request.get("displayName").getAsString() : playerId);
            case "send":
                return send(text(request, "from"), text(request, "to"), text(request, "data"));
            case "leave":
                return leave(text(request, "participantId"));
            default:
                return null;
        }
    }

    private static String text(JsonObject request, String name) {
        if (!request.has(name) || request.get(name).isJsonNull()) {
            throw new IllegalArgumentException("No " + name);
        }
        return request.get(name).getAsString();
    }

    private synchronized JsonObject autoMatch(String playerId, String displayName) {
        Room room = null;
        for (Room open : openRooms) {
            Member waiting = open.members.get(0);
            if (!waiting.left && !waiting.playerId.equals(playerId)) {
                room = open;
                break;
            }
        }
        if (room == null) {
            room = new Room("room" + (++nextRoom));
            openRooms.add(room);
        }
        Member member = new Member("p" + (++nextParticipant), playerId, displayName, room);
        room.members.add(member);
        members.put(member.participantId, member);
        if (room.members.size() == ROOM_SIZE) {
            openRooms.remove(room);
            for (Member each : room.members) {
                tell(each, event("connected", room, others(room, each)));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("participantId", member.participantId);
        reply.add("room", snapshot(room));
        return reply;
    }

    private synchronized JsonObject events(String participantId) throws InterruptedException {
        Member member = members.get(participantId);
        if (member == null) {
            return null;
        }
        long end = System.currentTimeMillis() + POLL_MILLIS;
        member.polling = true;
        try {
            long now;
            while (member.events.isEmpty() && !member.left && (now = System.currentTimeMillis()) < end) {
                wait(end - now);
            }
        } finally {
            member.polling = false;
            member.lastSeen = System.currentTimeMillis();
        }
        JsonArray events = new JsonArray();
        while (!member.events.isEmpty()) {
            events.add(member.events.poll());
        }
        JsonObject reply = new JsonObject();
        reply.add("events", events);
        reply.addProperty("left", member.left);
        return reply;
    }

    private synchronized JsonObject send(String from, String to, String data) {
        Member sender = members.get(from);
        Member recipient = members.get(to);
        boolean ok = sender != null && recipient != null && sender != recipient && !sender.left && !recipient.left
                && sender.room == recipient.room;
        if (ok) {
            JsonObject message = new JsonObject();
            message.addProperty("type", "message");
            message.addProperty("from", from);
            message.addProperty("data", data);
            tell(recipient, message);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", ok);
        return reply;
    }

    private synchronized JsonObject leave(String participantId) {
        Member member = members.get(participantId);
        if (member != null) {
            gone(member, "left");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", member != null);
        return reply;
    }

    /** Marks the member gone, tells the others, and forgets members nobody waits for. */
    private void gone(Member member, String type) {
        if (!member.left) {
            member.left = true;
            List<String> ids = new ArrayList<>();
            ids.add(member.participantId);
            for (Member other : member.room.members) {
                if (!other.left) {
                    tell(other, event(type, member.room, ids));
                }
            }
            openRooms.remove(member.room);
            notifyAll();
        }
    }

    private synchronized void dropLost() {
        long now = System.currentTimeMillis();
        for (Iterator<Member> i = members.values().iterator(); i.hasNext(); ) {
            Member member = i.next();
            if (!member.polling && now - member.lastSeen > LOST_MILLIS) {
                gone(member, "disconnected");
                i.remove();
            }
        }
    }

    private void tell(Member member, JsonObject event) {
        member.events.add(event);
        notifyAll();
    }

    private static List<String> others(Room room, Member member) {
        List<String> ids = new ArrayList<>();
        for (Member other : room.members) {
            if (other != member) {
                ids.add(other.participantId);
            }
        }
        return ids;
    }

    private static JsonObject event(String type, Room room, List<String> participantIds) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        event.add("room", snapshot(room));
        JsonArray ids = new JsonArray();
        participantIds.forEach(ids::add);
        event.add("participantIds", ids);
        return event;
    }

    /** The room as its players see it; a player is connected while in a full room. */
    private static JsonObject snapshot(Room room) {
        JsonArray participants = new JsonArray();
        for (Member member : room.members) {
            JsonObject participant = new JsonObject();
            participant.addProperty("participantId", member.participantId);
            participant.addProperty("playerId", member.playerId);
            participant.addProperty("displayName", member.displayName);
            participant.addProperty("left", member.left);
            participant.addProperty("connected", !member.left && room.members.size() == ROOM_SIZE);
            participants.add(participant);
        }
        JsonObject snapshot = new JsonObject();
        snapshot.addProperty("roomId", room.roomId);
        snapshot.add("participants", participants);
        return snapshot;
    }
}
