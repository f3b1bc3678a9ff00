/*
 * Client for a remote JSON HTTP API that serves game config, rankings, match records and player
 * events. Public methods build request paths or Gson-serialized bodies and pass them to callAPI,
 * which sends a GET or POST, reads the body and unwraps its "response" member into the requested
 * type. The static REAL_API_CALLS flag lets the ranking, match-insert and match-update methods
 * return generated or fixed values instead. Config, player-event and online-count calls go to the
 * network regardless. Callers see every failure as a TennisAPIException.
 */
package com.quavolia.tennis.gateway.api;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavolia.tennis.gateway.api.models.MultiplayerRank;
import com.quavolia.tennis.gateway.api.models.TablePlayerEvent;
import com.quavolia.tennis.gateway.api.models.TableTennisMatch;
import com.quavolia.tennis.gateway.api.models.TennisConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class TennisAPI {
    /**
     * Read on every call rather than cached, so flipping it at runtime takes effect on the next
     * request.
     */
    public static boolean REAL_API_CALLS = true;

    /**
     * Read from the tennis.api.url system property, with the default host as fallback; it must end
     * in a slash because paths are joined by plain concatenation.
     */
    private static String API_BASE_URL = System.getProperty("tennis.api.url", "https://api.tennis.example/");
    public static String API_DEPLOYMENT = "Prod/";
    /**
     * Computed once when the class initializes, so later changes to the public API_DEPLOYMENT
     * field do not change the URL used.
     */
    private static String API_URL = API_BASE_URL + API_DEPLOYMENT;

    public TennisConfig getTennisConfig() throws TennisAPIException {
        return callAPI("config", TennisConfig.class);
    }

    /**
     * Asks the ranks endpoint for rows 0 to 100 filtered by player and requires exactly one row
     * back; zero or several rows raise a TennisAPIException around an IllegalStateException.
     * Offline it returns a random row with ranking 7.
     */
    public MultiplayerRank getRankingForPlayer(int season, String playerId) throws TennisAPIException {
        MultiplayerRank result;
        if (REAL_API_CALLS) {
            List<MultiplayerRank> ranks = getRankings(season, playerId, 0, 100);
            if (ranks.size() != 1) {
                throw new TennisAPIException(new IllegalStateException());
            }
            result = ranks.get(0);
        } else {
            result = getRandomMultiplayerRank(new Random());
            result.setRanking(7);
        }

        return result;
    }

    public List<MultiplayerRank> getRankings(int season, int limitFrom, int limitTo) throws TennisAPIException {
        List<MultiplayerRank> result;
        if (REAL_API_CALLS) {
            result = getRankings(season, null, limitFrom, limitTo);
        } else {
            result = Lists.newArrayList();

            Random random = new Random();
            // Offline mode makes limitTo rows whatever limitFrom is, then sorts them by rating,
            // highest first.
            for(int i=0; i<limitTo; i++) {
                MultiplayerRank r = getRandomMultiplayerRank(random);
                result.add(r);
            }
            Collections.sort(result, (first, second) -> {
                return Integer.compare(second.rating, first.rating);
            });

            // Numbering starts just after limitFrom, with negatives clamped to zero: limitFrom 10
            // with limitTo 5 yields five rows ranked 11 to 15.
            int count = Math.max(limitFrom, 0) + 1;
            for (MultiplayerRank rank : result) {
                rank.setRanking(count);
                count++;
            }
        }
        return result;
    }

    public boolean insertTennisMatch(String player1Id, String player1PlayerName, String player2Id, String player2PlayerName, int season, String roomId) throws TennisAPIException {
        boolean result;
        if (REAL_API_CALLS) {
            TableTennisMatch tennisMatch = new TableTennisMatch();
            tennisMatch.player1Id = player1Id;
            tennisMatch.player1PlayerName = player1PlayerName;
            tennisMatch.player2Id = player2Id;
            tennisMatch.player2PlayerName = player2PlayerName;
            tennisMatch.season = season;
            tennisMatch.roomId = roomId;

            // Gson skips null fields by default, so the unset winner and loser ids are omitted,
            // while the unset int fields go out as 0.
            result = callAPI("matches/insert/", Boolean.class, Optional.of(tennisMatch));
        } else {
            result = true;
        }
        return result;
    }

    public boolean insertPlayerEvent(String playerId, String eventType) throws TennisAPIException {
        TablePlayerEvent evt = new TablePlayerEvent();
        evt.playerId = playerId;
        evt.eventType = eventType;

        return callAPI("stats/playerevent/insert/", Boolean.class, Optional.of(evt));
    }

    public int getOnlinePlayers() throws TennisAPIException {
        return callAPI("stats/playerevent/getonlineplayers/", Integer.class);
    }


    public boolean updateTennisMatch(String winnerPlayerId, int winnerSets, int winnerNewRating, int loserSets, int loserNewRating, String roomId) throws TennisAPIException {
        boolean result;
        if (REAL_API_CALLS) {
            TableTennisMatch tennisMatch = new TableTennisMatch();
            tennisMatch.winnerPlayerId = winnerPlayerId;
            tennisMatch.winnerSets = winnerSets;
            tennisMatch.winnerNewRating = winnerNewRating;
            tennisMatch.loserSets = loserSets;
            tennisMatch.loserNewRating = loserNewRating;
            tennisMatch.roomId = roomId;

            result = callAPI("matches/update/", Boolean.class, Optional.of(tennisMatch));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Offline filler row: the name is the first 4 to 10 characters of a UUID, totalGames is 1 to
     * 9999, totalWins is below totalGames and rating is 0 to 1999. Ranking stays unset, so
     * getRanking() reads absent until the caller numbers the row.
     */
    private MultiplayerRank getRandomMultiplayerRank(Random random) {
        MultiplayerRank r = new MultiplayerRank();
        r.playerId = UUID.randomUUID().toString();
        r.playerName = UUID.randomUUID().toString().substring(0, random.nextInt(7)+4);
        r.totalGames = random.nextInt(9999) + 1;
        r.totalWins = random.nextInt(r.totalGames);
        r.rating = random.nextInt(2000);
        return r;
    }

    private List<MultiplayerRank> getRankings(int season, String playerId, int limitFrom, int limitTo) throws TennisAPIException {
        // The path is season/from/to with an optional trailing player id; for example, season 3,
        // 0, 100 and player "abc" give stats/ranks/3/0/100/abc.
        JsonArray results = callAPI("stats/ranks/"+ season + "/" + limitFrom + "/" + limitTo + (playerId != null ? "/" + playerId : ""), JsonArray.class);
        Gson gson = new Gson();
        List<MultiplayerRank> ranks = Lists.newArrayList();
        for (JsonElement result : results) {
            ranks.add(gson.fromJson(result, MultiplayerRank.class));
        }
        return ranks;
    }

    private <T> T callAPI(String lambdaName, Class<T> resultClass) throws TennisAPIException {
        return callAPI(lambdaName, resultClass, Optional.absent());
    }

    /**
     * Opens a fresh connection for each call and sends a POST with a UTF-8 JSON body when post is
     * present, a GET otherwise.
     */
    private <T> T callAPI(String lambdaName, Class<T> resultClass, Optional<Object> post) throws TennisAPIException {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(API_URL + lambdaName);
            connection = (HttpURLConnection) url.openConnection();
            String userAgent = "Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:65.0) Gecko/20100101 Firefox/65.0";
            if (post.isPresent()) {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("User-Agent", userAgent);
                Gson gson = new Gson();
                String json = gson.toJson(post.get());

                // Send request
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.write(json.getBytes(StandardCharsets.UTF_8));
                wr.flush();
                wr.close();
            } else {
                connection.setRequestMethod("GET");
                connection.setRequestProperty("User-Agent", userAgent);
            }

            System.out.println(connection);

            int responseCode = connection.getResponseCode();
            System.out.println("Response Code : " + responseCode);

            // For HTTP error statuses getInputStream throws, and the catch below turns that into a
            // TennisAPIException.
            BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            String line;
            StringBuffer reponse = new StringBuffer();
            while((line = rd.readLine()) != null) {
                reponse.append(line);
            }

            System.out.println(reponse);

            Gson gson = new Gson();
            // The body must be a JSON object, and only its response member is converted, so a
            // missing member or a JSON null gives a null result.
            T result = gson.fromJson(gson.fromJson(reponse.toString(), JsonObject.class).get("response"), resultClass);
            if (result == null) throw new TennisAPIException(new NullPointerException());
            return result;
        } catch (Exception e) {
            // Every exception in the try, including the one thrown for a null result, is wrapped
            // here, so callers deal with one checked type.
            throw new TennisAPIException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
