/*
 * Turns a player into a ball machine that returns balls by searching for a shot with
 * BestShotEvaluator. When tryToHitBall is called, it picks a fixed soft target, or a random target
 * when both the random-shots flag and the global constant are on. It retries the search until it
 * gets a shot, and logs each failure to the game when one is attached. It then records the hit on
 * the ball and fires it. By default it plays only the first hit of each ball.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.util.BestShotEvaluator;
import com.quavolia.tennis.util.Constants;
import com.quavolia.tennis.util.TennisUtils;

import java.util.Random;

public class TennisMatchBallMachine extends TennisMatchPlayer {

    private static final long serialVersionUID = 1L;
    private boolean canHitBallMoreThanOnce, randomShots;

    public TennisMatchBallMachine(Random random, PlayerConfig config) {
        super(random, config, false);
    }

    public void setCanHitBallMoreThanOnce() {
        canHitBallMoreThanOnce = true;
    }

    public void setRandomShotsOn() {
        randomShots = true;
    }

    @Override
    protected void tryToHitBall(TennisMatch tennisMatch, TennisCourt tennisCourt, TennisBall ball) {
        // A ball that has already been hit is ignored unless setCanHitBallMoreThanOnce was called.
        if(ball.getHits() == 0 || canHitBallMoreThanOnce) {
            BestShotEvaluator bestShotFinder = new BestShotEvaluator(tennisMatch.getRandom(), this);
            int counter = 0;
            Shot shot = null;
            // Retries until a shot is found; counter numbers the logged failures and is the search's
            // attempt count, so after enough failures it plays its last shot.
            do {
                try {
                    // Random targets need both the instance flag and the global constant.
                    if(randomShots && Constants.BALL_MACHINE_RANDOM) {
                        if (ball.getHits() == 0) {
                            float xDelta = TennisUtils.randomVariance(getRandom(), 0.15f);
                            // yDelta falls in [0, 0.5), so the target depth passed below lies in
                            // (-1.75, -1.25].
                            float yDelta = getRandom().nextFloat() * 0.5f;

                            float powerFraction = getPlayer().getPlayerPowerAttribute().getFractionOfMaxValue();
                            float maxNetClear = tennisCourt.getNetHeight() * 1.5f;

                            // The net clearance is maxNetClear × (1 − 0.75 × powerFraction); for
                            // example, full power gives 0.25 × 1.5 = 0.375 net heights and zero
                            // power gives 1.5 net heights.
                            shot = bestShotFinder.findBestShotForTargetAndAllShotPowers(tennisMatch, tennisCourt, ball, 0f + xDelta, -1.25f - yDelta, maxNetClear - (maxNetClear * powerFraction * 0.75f), counter);
                        } else {
                            shot = bestShotFinder.findTargetAndBestShot(tennisMatch, tennisCourt, ball, this);
                        }
                    }else{
                        // Without random mode, the target is fixed at (0.1, -1.2) and only soft
                        // shots are searched.
                        shot = bestShotFinder.findBestShotForTarget(tennisMatch, tennisCourt, ball, 0.1f, -1.2f, 0f, counter, Sets.newHashSet(ShotPower.SOFT));
                    }
                } catch (CannotFindBestShotForTargetException e) {
                    e.printStackTrace();
                    // Counter rises only on failure, so the next search attempt is told how many
                    // have failed.
                    counter++;

                    Optional<TennisGame> tennisGame = tennisMatch.getTennisGame();

                    if(tennisGame.isPresent()) {
                        tennisGame.get().getPlatformUtils().logEvent("Cannot find best shot for ball machine", "iteration " + counter);
                    }
                }
            } while(shot == null);
            // Runs only once a shot is found; the hit is recorded on the ball before the hit event
            // is fired.
            ball.playerHitBall(this);
            ball.setDeltaAndFireBallHitEvent(getRandom(), tennisMatch, tennisCourt, null, shot, 0f);
        }
    }
}
