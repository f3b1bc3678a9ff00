/*
 * Connects the game to Google sign-in, Play Games leaderboards, Firebase Analytics and a
 * multiplayer service on Android. Leaderboard scores are never sent directly. Each score is first
 * added to a queue of submissions that the game saves, and processEvents then tries to submit
 * every queued entry while an account is signed in, removing an entry only once its submission
 * succeeds. The queue is loaded in signIn, so signIn must run before any submit or processEvents
 * call. Players and tournament locations are mapped to leaderboard ids taken from string
 * resources, and activity results are split between sign-in and the multiplayer service by request
 * code.
 */
package com.quavolia.tennis;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.common.collect.EvictingQueue;
import com.google.common.collect.Lists;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gateway.api.TennisAPIException;
import com.quavolia.tennis.util.TennisPlatformUtils;

import java.util.Iterator;
import java.util.Queue;

import org.bellevo.util.BeelineLogger;

public class AndroidPlatformUtils implements TennisPlatformUtils {
	
	public static final int GET_ACCOUNTS_REQUEST_CODE = 45646;
	static final int RC_LEADERBOARD_UI = 23432;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult handles RC_SIGN_IN itself
	 * and passes every other code on to the multiplayer service.
	 */
	static final int RC_SIGN_IN = 547;

	
	private GoogleSignInAccount signedInAccount;
	private final AndroidLauncher activity;
	private final FirebaseAnalytics firebase;
	private final GoogleSignInClient googleSignInClient;
	/**
	 * Pending leaderboard submissions, shared between the submit methods and the asynchronous
	 * completion callbacks in processEvents; it stays null until signIn assigns it.
	 */
	private Queue<LeaderboardSubmission> leaderboardSubmissions;
	private MultiplayerService multiplayerService;
		
	public AndroidPlatformUtils(AndroidLauncher activity) {
		this.activity = activity;
		multiplayerService = new MultiplayerService(activity);
		firebase = FirebaseAnalytics.getInstance(activity);
		// The Games lite scope is added to the default sign-in so that the account obtained can be
		// used with the Play Games leaderboards client.
		GoogleSignInOptions gso = new GoogleSignInOptions
	            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestScopes(Games.SCOPE_GAMES_LITE)
	            .build();
		googleSignInClient = GoogleSignIn.getClient(activity, gso);
	}	

	@Override
	public void signIn(TennisGame tennisGame) {
		try {
			// Restores submissions saved by an earlier session; the cast assumes the game hands
			// back a Queue of LeaderboardSubmission.
			leaderboardSubmissions = (Queue<LeaderboardSubmission>) tennisGame.loadLeaderboardSubmissions();
		} catch (Exception e) {
			e.printStackTrace();
			// On any load failure the queue starts empty and holds at most 100 entries, so adding
			// a 101st drops the oldest.
			leaderboardSubmissions = EvictingQueue.create(100);
		}	
		// Submissions are attempted before the sign-in screen opens, so they only go out here if
		// an account is already known.
		processEvents(tennisGame);
		Intent signInIntent = googleSignInClient.getSignInIntent();
	    // The outcome arrives later in onActivityResult under RC_SIGN_IN, so the account is not
	    // available yet when this method returns.
	    activity.startActivityForResult(signInIntent, RC_SIGN_IN);	    
	}

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // The signed in account is stored in the result.
                signedInAccount = result.getSignInAccount();
            } else {
                // A failed sign-in is logged only when its status carries a non-empty message;
                // otherwise it passes silently.
                String message = result.getStatus().getStatusMessage();
                if (message != null && !message.isEmpty()) {
                    BeelineLogger.log(this, "Sign-in failed: " + message);
                }
            }
        } else {
			// Any other request code, including RC_LEADERBOARD_UI, is handed to the multiplayer
			// service unchanged.
			multiplayerService.onActivityResult(this, requestCode, resultCode, data);
        }
    }

	@Override
	public void showAllLeaderboards(TennisGame tennisGame) {
		// signIn only launches the sign-in screen, so the leaderboard list opens on this call only
		// if an account is already cached when the second check runs; queued scores are flushed
		// first either way.
		if (!isSignedIn()) {
			signIn(tennisGame);
		}
		processEvents(tennisGame);
		if (isSignedIn()) {
			Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
					.getAllLeaderboardsIntent()
					.addOnSuccessListener(intent -> activity.startActivityForResult(intent, RC_LEADERBOARD_UI));
		}
	}

	@Override
	public void showLeaderboard(TennisGame tennisGame, Player player) {
		// Only the five named opponents have leaderboards; any other player shows nothing.
		if (player.equals(PlayerHelper.RAFA)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_vs_nodol));
		} else if (player.equals(PlayerHelper.ROGER)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_vs_fodorer));
		} else if (player.equals(PlayerHelper.ALEX)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_vs_zergev));
		} else if (player.equals(PlayerHelper.GRIGOR)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_vs_deemitv));
		} else if (player.equals(PlayerHelper.NOVAK)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_vs_jokovik));
		}
	}

	@Override
	public void showLeaderboard(TennisGame tennisGame, Location location) {
		// Each of the twelve tournament locations maps to its own leaderboard id; an unmatched
		// location shows nothing.
		if (location.equals(LocationHelper.LONDON)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_london_tournament));
		} else if (location.equals(LocationHelper.KENSINGTON)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_kensington_tournament));
		} else if (location.equals(LocationHelper.HALLE)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_halle_tournament));
		} else if (location.equals(LocationHelper.NEW_YORK)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_new_york_tournament));
		} else if (location.equals(LocationHelper.MIAMI)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_miami_tournament));
		} else if (location.equals(LocationHelper.OHIO)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_ohio_tournament));
		} else if (location.equals(LocationHelper.PARIS)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_paris_tournament));
		} else if (location.equals(LocationHelper.MELBOURNE)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_melbourne_tournament));
		} else if (location.equals(LocationHelper.MARSEILLE)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_marseille_tournament));
		} else if (location.equals(LocationHelper.SHANGHAI)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_shanghai_tournament));
		} else if (location.equals(LocationHelper.MADRID)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_madrid_tournament));
		} else if (location.equals(LocationHelper.ROME)) {
			showLeaderboard(tennisGame, activity.getString(R.string.leaderboard_rome_tournament));
		}
	}

	/**
	 * Same sign-in, flush and open sequence as showAllLeaderboards, but for the single leaderboard
	 * whose id is given.
	 */
	private void showLeaderboard(TennisGame tennisGame, String code) {
		if (!isSignedIn()) {
			signIn(tennisGame);
		}
		processEvents(tennisGame);
		if (isSignedIn()) {
			Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
					.getLeaderboardIntent(code)
					.addOnSuccessListener(intent -> activity.startActivityForResult(intent, RC_LEADERBOARD_UI));
		}
	}

	@Override
	public void submitToTournamentLeaderboard(TennisGame tennisGame, Location currentTournamentLocation, int score) {
		// Uses the same location-to-id mapping as showLeaderboard(Location); a score for an
		// unmatched location is dropped without being queued.
		if (currentTournamentLocation.equals(LocationHelper.LONDON)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_london_tournament), score);
		} else if (currentTournamentLocation.equals(LocationHelper.KENSINGTON)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_kensington_tournament), score);
		} else if (currentTournamentLocation.equals(LocationHelper.HALLE)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_halle_tournament), score);
		} else if (currentTournamentLocation.equals(LocationHelper.NEW_YORK)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_new_york_tournament), score);
		} else if (currentTournamentLocation.equals(LocationHelper.MIAMI)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_miami_tournament), score);
		} else if (currentTournamentLocation.equals(LocationHelper.OHIO)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_ohio_tournament), score);
		} else if (currentTournamentLocation.equals(LocationHelper.PARIS)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_paris_tournament), score);
		} else if (currentTournamentLocation.equals(LocationHelper.MELBOURNE)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_melbourne_tournament), score);
		} else if (currentTournamentLocation.equals(LocationHelper.MARSEILLE)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_marseille_tournament), score);
		} else if (currentTournamentLocation.equals(LocationHelper.SHANGHAI)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_shanghai_tournament), score);
		} else if (currentTournamentLocation.equals(LocationHelper.MADRID)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_madrid_tournament), score);
		} else if (currentTournamentLocation.equals(LocationHelper.ROME)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_rome_tournament), score);		
		}
	}

	@Override
	public void submitToPlayerLeaderboard(TennisGame tennisGame, Player player, int score) {
		// Uses the same player-to-id mapping as showLeaderboard(Player); a score against any other
		// player is not queued.
		if (player.equals(PlayerHelper.RAFA)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_vs_nodol), score);
		} else if (player.equals(PlayerHelper.ROGER)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_vs_fodorer), score);
		} else if (player.equals(PlayerHelper.ALEX)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_vs_zergev), score);
		} else if (player.equals(PlayerHelper.GRIGOR)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_vs_deemitv), score);
		} else if (player.equals(PlayerHelper.NOVAK)) {
			submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_vs_jokovik), score);		
		}
	}

	@Override
	public void submitToAllTimeHighestRatingLeaderboards(TennisGame tennisGame, int score) {
	    submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_highest_rating), score);
	}

	@Override
	public void submitToStagedHighestRatingLeaderboards(TennisGame tennisGame, int tournamentNum, int score) {
	    // Only ratings after 2, 4, 6 or 8 tournaments have leaderboards; for example tournamentNum
	    // 3 falls to default and nothing is queued.
	    switch (tournamentNum) {
			case 2:
			    submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_highest_rating_after_2_tournaments), score);
			    return;
			case 4:
			    submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_highest_rating_after_4_tournaments), score);
			    return;
			case 6:
			    submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_highest_rating_after_6_tournaments), score);
			    return;
			case 8:
			    submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_highest_rating_after_8_tournaments), score);
			    return;
			default:
			    return; 
	    }
	}

	@Override
	public void submitToTournamentsToReachNo1Leaderboard(TennisGame tennisGame, int score) {
	    submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_tournaments_played_to_reach_1), score);
	}

	@Override
	public void submitToTournamentsToGoatLeaderboard(TennisGame tennisGame, int score) {
	    submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_tournaments_played_to_reach_goat), score);
	}

	@Override
	public void submitToProTournamentsWonConsecLeaderboard(TennisGame tennisGame, int score) {
	    submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_pro_tournaments_won_consecutively), score);
	}

	@Override
	public void submitToChallengeLeaderboard(TennisGame tennisGame, int score) {
	    submitToLeaderboard(tennisGame, activity.getString(R.string.leaderboard_challenge_world_rankings), score);
	}

	/**
	 * Queues the score rather than sending it, and saves the queue before any network call so that
	 * the score survives a failed or interrupted submission. It then tries to send everything
	 * pending and relies on signIn having created the queue.
	 */
	private void submitToLeaderboard(TennisGame tennisGame, String code, int score) {
		leaderboardSubmissions.add(new LeaderboardSubmission(code, score));		
		BeelineLogger.log(this, "Submission queued");
		BeelineLogger.log(this, "Total submissions queued: " + leaderboardSubmissions.size());
		tennisGame.saveLeaderboardSubmissions(leaderboardSubmissions);
		logEvent("LeaderboardSubmissionCountAfterAdd", "" + leaderboardSubmissions.size());
		processEvents(tennisGame);
    }
    
	@Override
	public void logEvent(String key, String value) {
		// Analytics events are sent only while signed in; otherwise the event is dropped, not
		// buffered.
		if (isSignedIn()) {
			Bundle bundle = new Bundle();
			bundle.putString("detail", value);
			firebase.logEvent(key, bundle);
		}
	}
    
    @Override
    public void processEvents(TennisGame tennisGame) {
		// Reads the queue size before the sign-in check, so this needs the queue set by signIn
		// even when signed out.
		BeelineLogger.log(this, "Starting processing of queued submissions: " + leaderboardSubmissions.size());
		logEvent("LeaderboardSubmissionProcessing", "" + leaderboardSubmissions.size());
		if (isSignedIn()) {
			// Iterates over a copy because the completion callbacks remove entries from the live
			// queue, which would otherwise change underneath the iterator.
			Iterator<LeaderboardSubmission> i = Lists.newArrayList(leaderboardSubmissions).iterator();
			while (i.hasNext()) {
				final LeaderboardSubmission current = i.next();
				// Each entry is sent as a separate asynchronous request, and the loop does not
				// wait for any of them to finish.
				Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
						.submitScoreImmediate(current.id, current.score)
						.addOnCompleteListener(task -> {
							boolean success = task.isSuccessful();
							BeelineLogger.log(AndroidPlatformUtils.this, "Submission complete " + "id: " + current.id + ", score: " + current.score + " success? " + success);
							logEvent("LeaderboardSubmissionSuccess", success ? "Y" : "N");
							if (success) {
								// Removal matches this exact object, since LeaderboardSubmission
								// does not override equals, so two entries with equal id and score
								// are removed separately. Failed entries stay queued for the next
								// call.
								leaderboardSubmissions.remove(current);
								tennisGame.saveLeaderboardSubmissions(leaderboardSubmissions);
								BeelineLogger.log(AndroidPlatformUtils.this, "Saved submissions, total submissions still queued: " + leaderboardSubmissions.size());
							}
						});
			}		
			// Runs right after the requests are issued and before their callbacks fire, so it
			// saves the queue with every entry still in it; each success saves again from its
			// callback.
			tennisGame.saveLeaderboardSubmissions(leaderboardSubmissions);
		} else {
			BeelineLogger.log(this, "Not signed into Google Play Games");
		}
		BeelineLogger.log(this, "Finishing processing of queued submissions");
	}

	@Override
	public String getVersionName() {
		try {
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package gives the placeholder "?" instead of failing.
			return "?";
		}
	}

	@Override
	public int getVersionCode() {
		try {
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			return pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Unlike getVersionName there is no fallback value, so a missing package surfaces as
			// an unchecked exception.
			throw new IllegalStateException(); 
		}
	}

	@Override
	public void quickMatch(TennisGame tennisGame) {
		// As with the leaderboards, matchmaking starts on this call only if an account is already
		// cached after signIn launches its screen.
		if (!isSignedIn()) {
			signIn(tennisGame); 
		}
		if (isSignedIn()) {
			multiplayerService.quickMatch();
		}
	}

	@Override
	public boolean isSignedIn() {
		// Signed-in state comes from the account Google Sign-In last cached for the app, not from
		// the signedInAccount field.
		return GoogleSignIn.getLastSignedInAccount(activity) != null;
	}

	@Override
	public String getPlayerId() throws TennisAPIException {
		if (GoogleSignIn.getLastSignedInAccount(activity) == null) {
			// With no cached account the caller gets a TennisAPIException wrapping an
			// UnsupportedOperationException.
			throw new TennisAPIException(new UnsupportedOperationException());
		}
		return GoogleSignIn.getLastSignedInAccount(activity).getId();
	}
	
	@Override
	public String getPlayerName() throws TennisAPIException {
		if (!isSignedIn()) {
			throw new TennisAPIException(new UnsupportedOperationException());
		}
		// The name is a fixed label, not read from the account.
		return "You";
	}
}
