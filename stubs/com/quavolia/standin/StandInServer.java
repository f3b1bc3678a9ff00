// Stand-in server for this project's online play, written for this project: it plays the game's
// backend that TennisAPI calls (under <base>Prod/) and, under rooms/, the Play Games real-time
// room service for the stand-in RealTimeMultiplayerClient. State is kept in memory; it listens
// on localhost only. Not part of the game.
package com.quavolia.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Start with {@code java -cp target/classes:<gson jar> com.quavolia.standin.StandInServer [port]}
 * (port 8080 by default); the game then runs with {@code -Dtennis.api.url} and
 * {@code -Dtennis.rooms.url} set to {@code http://localhost:<port>/}. The config it serves comes
 * from the system properties {@code standin.season} (default 1), {@code standin.live} (default
 * true) and {@code standin.minVersionCode} (default 1).
 */
public class StandInServer {
    /** The rating a player gets when first seen in a season. */
    static final int START_RATING = 1000;
    /** A player who sent an event within this time counts as online. */
    static final long ONLINE_MILLIS = 60_000;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final RoomService rooms = new RoomService();

    private final int season = Integer.getInteger("standin.season", 1);
    private final boolean live = Boolean.parseBoolean(System.getProperty("standin.live", "true"));
    private final int minVersionCode = Integer.getInteger("standin.minVersionCode", 1);

    /** Per season, each player's rank row by player id. */
    private final Map<Integer, Map<String, Rank>> ranks = new HashMap<>();
    /** Matches by the room id that the game gives them. */
    private final Map<String, Match> matches = new HashMap<>();
    /** When each player last sent a player event. */
    private final Map<String, Long> lastSeen = new HashMap<>();

    /** A row of the rankings, with the field names the client reads. */
    static final class Rank {
        String playerId;
        String playerName;
        Integer ranking;
        int totalGames;
        int totalWins;
        int rating;
    }

    /** A match, with the field names the client sends. */
    static final class Match {
        String player1Id;
        String player1PlayerName;
        String player2Id;
        String player2PlayerName;
        int season;
        String roomId;
        String winnerPlayerId;
        int winnerSets;
        int winnerNewRating;
        String loserPlayerId;
        int loserSets;
        int loserNewRating;
    }

    /** A player event, with the field names the client sends. */
    static final class PlayerEvent {
        String playerId;
        String eventType;
    }

    /** Listens on localhost at the port; 0 picks a free one. */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Stand-in server on http://localhost:" + server.getPort() + "/ (API under Prod/, rooms under rooms/)");
    }

    public void start() {
        server.start();
        rooms.start();
    }

    public void stop() {
        rooms.stop();
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            List<String> path = new ArrayList<>(Arrays.asList(exchange.getRequestURI().getPath().split("/")));
            path.removeIf(String::isEmpty);
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (!path.isEmpty() && path.get(0).equals("Prod")) {
                JsonObject reply = new JsonObject();
                reply.add("response", api(path.subList(1, path.size()), new String(body, StandardCharsets.UTF_8)));
                send(exchange, 200, reply);
            } else if (!path.isEmpty() && path.get(0).equals("rooms")) {
                JsonObject reply = rooms.handle(path.subList(1, path.size()), new String(body, StandardCharsets.UTF_8));
                send(exchange, reply != null ? 200 : 404, reply != null ? reply : error("No such room call"));
            } else {
                send(exchange, 404, error("Not found"));
            }
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException e) {
            send(exchange, 400, error(String.valueOf(e)));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            send(exchange, 503, error("Stopping"));
        } finally {
            exchange.close();
        }
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one TennisAPI call, which goes in the reply's "response". */
    private synchronized JsonElement api(List<String> path, String body) {
        return gson.toJsonTree(answer(path, body));
    }

    private Object answer(List<String> path, String body) {
        String call = String.join("/", path);
        if (call.equals("config")) {
            JsonObject config = new JsonObject();
            config.addProperty("live", live);
            config.addProperty("season", season);
            config.addProperty("minVersionCode", minVersionCode);
            return config;
        } else if (call.startsWith("stats/ranks/") && (path.size() == 5 || path.size() == 6)) {
            return ranks(Integer.parseInt(path.get(2)), Integer.parseInt(path.get(3)), Integer.parseInt(path.get(4)),
                    path.size() == 6 ? path.get(5) : null);
        } else if (call.equals("matches/insert")) {
            return insertMatch(posted(body, Match.class));
        } else if (call.equals("matches/update")) {
            return updateMatch(posted(body, Match.class));
        } else if (call.equals("stats/playerevent/insert")) {
            PlayerEvent event = posted(body, PlayerEvent.class);
            if (event.playerId == null) {
                throw new IllegalArgumentException("No playerId");
            }
            lastSeen.put(event.playerId, System.currentTimeMillis());
            return true;
        } else if (call.equals("stats/playerevent/getonlineplayers")) {
            long since = System.currentTimeMillis() - ONLINE_MILLIS;
            return lastSeen.values().stream().filter(time -> time >= since).count();
        }
        throw new IllegalArgumentException("Unknown call " + call);
    }

    /** TennisAPI posts the object's own fields as JSON. */
    private <T> T posted(String body, Class<T> type) {
        JsonElement json = JsonParser.parseString(body);
        T posted = gson.fromJson(json, type);
        if (posted == null) {
            throw new IllegalArgumentException("No body");
        }
        return posted;
    }

    /** The season's player, made with the start rating when first seen. */
    private Rank player(int season, String playerId) {
        return ranks.computeIfAbsent(season, s -> new HashMap<>()).computeIfAbsent(playerId, id -> {
            Rank rank = new Rank();
            rank.playerId = id;
            rank.playerName = id;
            rank.rating = START_RATING;
            return rank;
        });
    }

    /**
     * The season's rows sorted by rating, best first, numbered from 1: count of them from index
     * from, or only the player's row when a player is named.
     */
    private List<Rank> ranks(int season, int from, int count, String playerId) {
        if (playerId != null) {
            player(season, playerId);
        }
        List<Rank> sorted = new ArrayList<>(ranks.getOrDefault(season, new HashMap<>()).values());
        sorted.sort(Comparator.comparingInt((Rank rank) -> -rank.rating).thenComparing(rank -> rank.playerId));
        for (int i = 0; i < sorted.size(); i++) {
            sorted.get(i).ranking = i + 1;
        }
        if (playerId != null) {
            return List.of(player(season, playerId));
        }
        int start = Math.min(Math.max(from, 0), sorted.size());
        return new ArrayList<>(sorted.subList(start, Math.min(sorted.size(), start + Math.max(count, 0))));
    }

    /** Each player sends its own half of the match; both halves meet under the room id. */
    private boolean insertMatch(Match posted) {
        if (posted.roomId == null) {
            throw new IllegalArgumentException("No roomId");
        }
        Match match = matches.computeIfAbsent(posted.roomId, id -> {
            Match created = new Match();
            created.roomId = id;
            created.season = posted.season;
            return created;
        });
        if (posted.player1Id != null) {
            match.player1Id = posted.player1Id;
            match.player1PlayerName = posted.player1PlayerName;
            named(player(match.season, posted.player1Id), posted.player1PlayerName);
        }
        if (posted.player2Id != null) {
            match.player2Id = posted.player2Id;
            match.player2PlayerName = posted.player2PlayerName;
            named(player(match.season, posted.player2Id), posted.player2PlayerName);
        }
        return true;
    }

    private static void named(Rank rank, String name) {
        if (name != null) {
            rank.playerName = name;
        }
    }

    /**
     * Records the result of an inserted match once and applies the new ratings: the winner is
     * named, the loser is the match's other player.
     */
    private boolean updateMatch(Match posted) {
        Match match = posted.roomId == null ? null : matches.get(posted.roomId);
        if (match == null || match.winnerPlayerId != null || posted.winnerPlayerId == null) {
            return false;
        }
        if (!posted.winnerPlayerId.equals(match.player1Id) && !posted.winnerPlayerId.equals(match.player2Id)) {
            return false;
        }
        match.winnerPlayerId = posted.winnerPlayerId;
        match.winnerSets = posted.winnerSets;
        match.winnerNewRating = posted.winnerNewRating;
        match.loserPlayerId = posted.winnerPlayerId.equals(match.player1Id) ? match.player2Id : match.player1Id;
        match.loserSets = posted.loserSets;
        match.loserNewRating = posted.loserNewRating;

        Rank winner = player(match.season, match.winnerPlayerId);
        winner.rating = match.winnerNewRating;
        winner.totalGames++;
        winner.totalWins++;
        if (match.loserPlayerId != null) {
            Rank loser = player(match.season, match.loserPlayerId);
            loser.rating = match.loserNewRating;
            loser.totalGames++;
        }
        return true;
    }
}
