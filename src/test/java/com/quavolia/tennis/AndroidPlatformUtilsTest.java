/*
 * Drives the game through GameHarness and checks, through Robolectric's recorded activities and
 * logs, what the Android platform layer does for leaderboards, the saved submission queue,
 * Firebase events, outside links and the version label. Each test begins signed out with no saves,
 * and the start leaves a sign-in request queued. signIn consumes that request, so it must be the
 * first request taken with next unless a test checks another first. Queued submissions are read
 * back through the game's own load of the queue file, and Firebase events through the
 * FirebaseAnalytics log tag.
 */
package com.quavolia.tennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.LeaderboardsClient;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.util.TennisPlatformUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bellevo.exception.BeelineLoadFileNotFoundException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * The Android side of the game: Play Games leaderboards, the offline submission
 * queue, Firebase events and the links, each started as a player starts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHarness.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidPlatformUtilsTest {

    private GameHarness harness;

    /**
     * Play services keep accounts and best scores for the whole process, so they are forgotten
     * before start(), which also deletes the saves.
     */
    @Before
    public void startSignedOut() throws Exception {
        GameHarness.forgetPlayServices();
        harness = GameHarness.start();
    }

    /**
     * Clears them again so that later test classes do not start signed in.
     */
    @After
    public void signOut() throws Exception {
        GameHarness.forgetPlayServices();
    }

    /** Signed out, Leaderboards opens nothing; once signed in it opens all the boards. */
    @Test
    public void leaderboardsOpenOnlyWhenSignedIn() {
        // 240 frames (8 s at 30 a second) pass before the first tap.
        harness.run(8);
        harness.tap("Leaderboards");
        // signIn takes the start's sign-in request first, so the request checked next is the one
        // the signed-out tap made.
        signIn(harness);
        // The signed-out tap only asked for sign-in again.
        assertEquals(AndroidPlatformUtils.RC_SIGN_IN, next(harness).requestCode);
        // Null means the signed-out tap started nothing else, so no leaderboard screen opened.
        assertNull(next(harness));

        harness.tap("Leaderboards");
        IntentForResult shown = next(harness);
        assertEquals(AndroidPlatformUtils.RC_LEADERBOARD_UI, shown.requestCode);
        assertEquals(LeaderboardsClient.ACTION_SHOW_ALL_LEADERBOARDS, shown.intent.getAction());
    }

    /** Each tournament and opponent has its own board, which shows what was sent to it. */
    @Test
    public void eachLocationAndOpponentShowsItsOwnBoard() {
        signIn(harness);
        TennisPlatformUtils utils = harness.game.getPlatformUtils();
        Set<String> boards = new HashSet<>();
        // Scores are pre-incremented, so the first board gets 101 and each board a different
        // score, which shownBoard checks against the best score shown.
        int score = 100;
        for (Location location : LocationHelper.getAllLocations()) {
            utils.submitToTournamentLeaderboard(harness.game, location, ++score);
            utils.showLeaderboard(harness.game, location);
            boards.add(shownBoard(score));
        }
        for (Player player : List.of(PlayerHelper.RAFA, PlayerHelper.ROGER, PlayerHelper.ALEX, PlayerHelper.GRIGOR,
                PlayerHelper.NOVAK)) {
            utils.submitToPlayerLeaderboard(harness.game, player, ++score);
            utils.showLeaderboard(harness.game, player);
            boards.add(shownBoard(score));
        }
        // The set drops repeated ids, so 17 holds only if the locations' boards and the five
        // opponents' boards all differ.
        assertEquals(17, boards.size());
    }

    /** A score made signed out is saved, survives a restart and is sent once signed in. */
    @Test
    public void scoreQueuedSignedOutIsSentAfterSignInAndRestart() throws Exception {
        // Not signed in, so the score goes into the saved queue instead of being sent.
        harness.game.getPlatformUtils().submitToPlayerLeaderboard(harness.game, PlayerHelper.ROGER, 7);
        List<LeaderboardSubmission> queued = saved(harness);
        assertEquals(List.of("leaderboard_vs_fodorer"), ids(queued));
        assertEquals(7, queued.get(0).score);

        signIn(harness);
        // relaunch keeps saves and sign-in, so the new game finds the queue and sends it; an empty
        // load afterwards means the sent entry was removed.
        GameHarness restarted = harness.relaunch();
        assertEquals(List.of(), saved(restarted));
        assertEquals(List.of("LeaderboardSubmissionProcessing detail=1", "LeaderboardSubmissionSuccess detail=Y"),
                firebase().subList(0, 2));
        // A best score of 7 on this board shows that the queued score reached it.
        restarted.game.getPlatformUtils().showLeaderboard(restarted.game, PlayerHelper.ROGER);
        assertEquals(7, next(restarted).intent.getLongExtra(LeaderboardsClient.EXTRA_BEST_SCORE, -1));
    }

    /** An opponent with no board and staged counts other than 2/4/6/8 queue nothing. */
    @Test
    public void onlyMappedOpponentsAndEvenStagesAreQueued() throws Exception {
        TennisPlatformUtils utils = harness.game.getPlatformUtils();
        // KYLE queues nothing; of counts 0 to 10, only 2, 4, 6 and 8 queue an entry.
        utils.submitToPlayerLeaderboard(harness.game, PlayerHelper.KYLE, 5);
        for (int count = 0; count <= 10; count++) {
            utils.submitToStagedHighestRatingLeaderboards(harness.game, count, 1000 + count);
        }
        List<LeaderboardSubmission> queued = saved(harness);
        assertEquals(List.of("leaderboard_highest_rating_after_2_tournaments",
                "leaderboard_highest_rating_after_4_tournaments", "leaderboard_highest_rating_after_6_tournaments",
                "leaderboard_highest_rating_after_8_tournaments"), ids(queued));
        // Entries keep submission order, so the fourth is count 8, scored 1000 + 8 = 1008.
        assertEquals(1008, queued.get(3).score);
    }

    /** An unreadable saved queue gives way to an empty one, so the game starts and queues. */
    @Test
    public void unreadableSavedQueueIsReplaced() throws Exception {
        // Written before relaunch, which keeps saves, so the new game reads this text as its
        // queue.
        Gdx.files.local("saves/leaderboardsubmissions.sav").writeString("not a queue", false);
        GameHarness restarted = harness.relaunch();
        restarted.game.getPlatformUtils().submitToChallengeLeaderboard(restarted.game, 1200);
        // Exactly one id means the unreadable contents were dropped rather than kept ahead of the
        // new entry.
        assertEquals(List.of("leaderboard_challenge_world_rankings"), ids(saved(restarted)));
    }

    /** Screen changes reach Firebase only while signed in. */
    @Test
    public void eventsReachFirebaseOnlyWhileSignedIn() {
        harness.run(8);
        harness.tap("Exhibition");
        // ShadowLog keeps every log of the test, so this empty list and the single entry below
        // show that the signed-out tap logged nothing.
        assertEquals(List.of(), firebase());

        // Back leaves the Exhibition screen so its button can be tapped again; signIn then answers
        // the start's still-pending sign-in request.
        harness.back();
        signIn(harness);
        harness.tap("Exhibition");
        assertEquals(List.of("setScreenContent detail=TwoPlayerPickersContent"), firebase());
    }

    /** Facebook opens in its app, else on the web; rating opens the Play Store page. */
    @Test
    public void linksOpenTheAppElseTheWebPage() {
        harness.run(8);
        // With activity checks on, starting an intent that no activity resolves fails, so only
        // URIs passed to canOpen can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        canOpen("https://game-page.example/");
        canOpen("market://details?id=com.quavolia.tennis");
        harness.tap("Follow the game on Facebook!");
        // Only the web page resolves so far, so Facebook falls back to it.
        assertEquals("https://game-page.example/", opened());

        // Once the app link resolves, it is chosen over the web page.
        canOpen("fb://page/FACEBOOK_PAGE_ID");
        harness.tap("Follow the game on Facebook!");
        assertEquals("fb://page/FACEBOOK_PAGE_ID", opened());
        harness.tap("Please rate the game!");
        assertEquals("market://details?id=com.quavolia.tennis", opened());
    }

    /** The menu shows the version name; check: "?" when the package cannot be found. */
    @Test
    public void versionIsQuestionMarkWithoutPackage() {
        assertNotNull(harness.label("version 1.0"));
        // The label was built at start; removing the package afterwards shows that getVersionName
        // looks the package up again on each call.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.quavolia.tennis");
        assertEquals("?", harness.game.getPlatformUtils().getVersionName());
    }

    /** Answers the sign-in screen that the start opened, as the device does: OK with its account. */
    private static void signIn(GameHarness harness) {
        IntentForResult screen = next(harness);
        // Fails if the next request is not sign-in, for example when an earlier request was left
        // unconsumed.
        assertEquals(AndroidPlatformUtils.RC_SIGN_IN, screen.requestCode);
        // The request's own intent comes back as the data of the OK result.
        shadowOf(harness.activity).receiveResult(screen.intent, Activity.RESULT_OK, screen.intent);
    }

    private static IntentForResult next(GameHarness harness) {
        // Each call takes one request off Robolectric's list and returns null when none remain.
        return shadowOf(harness.activity).getNextStartedActivityForResult();
    }

    private String shownBoard(int score) {
        Intent shown = next(harness).intent;
        // These checks fail unless the screen shows a single board carrying the score just
        // submitted; -1 marks a missing extra.
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, shown.getAction());
        assertEquals(score, shown.getLongExtra(LeaderboardsClient.EXTRA_BEST_SCORE, -1));
        return shown.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID);
    }

    /**
     * The load returns an untyped object, which is cast here to the queue's element type.
     */
    @SuppressWarnings("unchecked")
    private static List<LeaderboardSubmission> saved(GameHarness harness) throws Exception {
        try {
            return new ArrayList<>((Collection<LeaderboardSubmission>) harness.game.loadLeaderboardSubmissions());
        } catch (BeelineLoadFileNotFoundException e) {
            return List.of();
        }
    }

    private static List<String> ids(List<LeaderboardSubmission> submissions) {
        // Keeps queue order, so tests can compare id lists directly.
        return submissions.stream().map(submission -> submission.id).toList();
    }

    private static List<String> firebase() {
        // Messages come back in logging order, across the whole test.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).toList();
    }

    private void canOpen(String uri) {
        // Gives the package manager an activity for a VIEW of this URI, so the URI resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), new ResolveInfo());
    }

    private String opened() {
        // Takes the next plain started activity, not one started for a result; fails on null if
        // nothing was opened.
        Intent intent = shadowOf(harness.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
