package com.quavolia.tennis.util;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.CannotFindBestShotForTargetException;
import com.quavolia.tennis.gamemodel.Shot;
import com.quavolia.tennis.gamemodel.ShotPower;
import com.quavolia.tennis.gamemodel.ShotPowerUtils;
import com.quavolia.tennis.gamemodel.TennisBall;
import com.quavolia.tennis.gamemodel.TennisCourt;
import com.quavolia.tennis.gamemodel.TennisCourtArea;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import org.apache.commons.math3.util.Precision;
import org.bellevo.util.BeelineLogger;
import org.bellevo.util.Point;

/**
 * Work out the best shot for a player to make.
 *
 */
public class BestShotEvaluator {
    /**
     * Once this many targets have failed, the inner search plays its last shot at the iteration
     * limit instead of throwing.
     */
    private static final int MAX_FIND_SHOT_ATTEMPTS = 5;
    private final Random random;
    private final TennisMatchPlayer tennisMatchPlayer;

    public BestShotEvaluator(Random random, TennisMatchPlayer tennisMatchPlayer) {
        this.random = random;
        this.tennisMatchPlayer = tennisMatchPlayer;
    }

    /*
     * Greedy search for a shot that clears the net and lands near a random target in the valid area,
     * picking a new target whenever no shot can be found
     */
    public Shot findTargetAndBestShot(TennisMatch tennisMatch, TennisCourt tennisCourt, TennisBall ball, TennisMatchPlayer player) {
        Shot shot = null;

        int attempt = 0;

        // Each failure picks a fresh area and target. The growing attempt count is what eventually
        // lets the inner search accept an imperfect shot.
        while (shot == null) {
            // The valid area is on the opponent's side, hence the negated side flag.
            TennisCourtArea tennisCourtArea = tennisMatch.getValidShotArea(ball, !player.isBottomPlayer());
            Point target = tennisCourtArea.findTarget(random, player);
            BeelineLogger.log(this, "Valid area: (" + tennisCourtArea.getMinX() + "..." + tennisCourtArea.getMaxX() + ", " + tennisCourtArea.getMinY() + "..." + tennisCourtArea.getMaxY() + ")");
            BeelineLogger.log(this, "Target: " + target.x + ", " + target.y);

            // Work out how much we want to get over the net
            float minimumNetClearance = player.getPlayer().getPlayerShotNetClearanceFactor().getTargetNetClearance(random, tennisCourt);

            // Serves only need a third of the usual net clearance
            boolean isServe = ball.getHits() == 0;
            // A ball with no hits is a serve. For example, a required clearance of 0.3 becomes
            // 0.1.
            if (isServe) {
                minimumNetClearance /= 3;
            }

            try {

                shot = findBestShotForTargetAndAllShotPowers(tennisMatch, tennisCourt, ball, target.x, target.y, minimumNetClearance, attempt);

            } catch (CannotFindBestShotForTargetException e) {
                // Shot cannot be found
                attempt++;

                // The event is only logged when the match is attached to a game.
                Optional<TennisGame> tennisGame = tennisMatch.getTennisGame();
                if (tennisGame.isPresent()) {
                    tennisGame.get().getPlatformUtils().logEvent("Cannot find best shot", "iteration " + attempt);
                }
            }
        }

        return shot;
    }

    public Shot findBestShotForTargetAndAllShotPowers(TennisMatch tennisMatch, TennisCourt tennisCourt, TennisBall ball, float shotTargetX, float shotTargetY, float minimumNetClearance, int attemptCount) throws CannotFindBestShotForTargetException {
        // By default try every possible shot power
        ShotPower[] allShotPowers = ShotPower.values();
        // A LinkedHashSet keeps the enum declaration order, although the search below only checks
        // membership.
        LinkedHashSet<ShotPower> shotPowers = Sets.newLinkedHashSet();

        for (int i = 0; i<allShotPowers.length; i++) {
            shotPowers.add(allShotPowers[i]);
        }

        return findBestShotForTarget(tennisMatch, tennisCourt, ball, shotTargetX, shotTargetY, minimumNetClearance, attemptCount, shotPowers);
    }

    public Shot findBestShotForTarget(TennisMatch tennisMatch, TennisCourt tennisCourt, TennisBall ball, float shotTargetX,
                                      float shotTargetY, float minimumNetClearance, int attempt, Set<ShotPower> validShotPowers) throws CannotFindBestShotForTargetException {
        // Put the target into vector format
        Point target = new Point(shotTargetX, shotTargetY);

        // Work out the best angle we should be aiming for
        float angleToNewShot = (float) TennisUtils.getAngle(
                ball.getCourtX(), ball.getCourtY(), shotTargetX, shotTargetY
        );

        // If you are the bottom player you have to adjust the angles
        if (tennisMatchPlayer.isBottomPlayer()) {
            // Angles are mirrored for the bottom player. For example, 30 becomes (30 - 180) * -1 =
            // 150.
            angleToNewShot -= 180;
            angleToNewShot *= -1;
        }

        // Start from the hardest valid shot power
        ShotPower shotPower = ShotPower.SMASH;
        // validShotPowers must hold a power reachable from SMASH through getSofter, because this
        // loop has no other exit.
        while (!validShotPowers.contains(shotPower)) {
            shotPower = ShotPowerUtils.getSofter(shotPower);
        }

        // Starting Y angle, raised on each attempt that fails to clear the net
        float yAngle = -20;

        BeelineLogger.log(this, "Current ball position x:" + ball.getCourtX() + ", y:" + ball.getCourtY() + ", z:"
                + ball.getCourtZ());
        BeelineLogger.log(this, "Finding best shot for target " + shotTargetX + ", " + shotTargetY + " with angle "
                + angleToNewShot);

        int loop = 0;
        boolean iterate = true;

        while (true) {
            Shot shot = new Shot(Optional.of(target), angleToNewShot, yAngle, tennisMatchPlayer, shotPower, tennisMatchPlayer.isBottomPlayer());

            TennisBall ballWhenCrossesNet = ball.getBallCrossingNetAtInstant(random, tennisMatch, tennisCourt, tennisMatchPlayer, shot);
            // The ball must pass above the net height plus the required margin, not merely above
            // the net.
            boolean underNetClearance = ballWhenCrossesNet.getCourtZ() < tennisCourt.getNetHeight() + minimumNetClearance;

            // Work out the opposition ball and how close it gets to the target
            TennisBall firstBounce = ball.getFirstBounceAtInstant(random, tennisMatch, tennisCourt, !tennisMatchPlayer.isBottomPlayer(), shot);
            float distanceToTarget = TennisUtils.getDistance(shotTargetX, shotTargetY, firstBounce.getCourtX(), firstBounce.getCourtY());

            // Underhit means the bounce falls short of the target along Y. Which direction counts
            // as short flips with the side.
            boolean underhit = tennisMatchPlayer.isBottomPlayer()
                    ? shotTargetY > firstBounce.getCourtY()
                    : shotTargetY < firstBounce.getCourtY();

            boolean missedOrUnderNet = underNetClearance || firstBounce.hasHitNet() || underhit;

            float netDifference = ballWhenCrossesNet.getCourtZ() - tennisCourt.getNetHeight();

            // Now work out if we are any good
            if (Constants.LOG_SHOT_ATTEMPTS) {
                BeelineLogger.log(this, "\tIteration: " + loop + ", Y-Angle: " + Precision.round(yAngle, 2) +
                        ", Power: " + shotPower + ", Net clearance: " + Precision.round(netDifference / tennisCourt.getNetHeight(), 2)+"/"+Precision.round(minimumNetClearance / tennisCourt.getNetHeight(), 2) +
                        ", Distance: " + Precision.round(distanceToTarget, 2) + ", Bounce: " + Precision.round(firstBounce.getCourtX(), 2) +
                        ", "+ Precision.round(firstBounce.getCourtY(), 2) + ", Ball valid: " + firstBounce.isInValidState() + ", Underhit/net valid: " + !missedOrUnderNet);
            }

            if (missedOrUnderNet) {
                // Current shot hasn't met the net clearance requirement so retry and raise Z, unless it is very high
                if (yAngle < 45) {
                    // The raise grows with the miss distance and has a floor of 0.25. A miss of
                    // 3.0 adds 3.0 degrees, while a miss of 0.1 adds 0.25.
                    yAngle += Math.max(distanceToTarget / 1.0f, 0.25f);
                    iterate = true;
                } else {
                    // Reaching 45 degrees always throws, whatever the attempt count.
                    BeelineLogger.log(this, "Giving up trying to find best shot after reaching 45 degrees for Y, can't reach target, hit into net!");

                    cantFindBestShot(loop, attempt);
                }
            } else {
                // Once the net is cleared, softer powers are tried first while the bounce is more
                // than 0.1 from the target. Only after that is the angle lowered to bring the
                // bounce into a valid state.
                if (distanceToTarget > 0.1f && ShotPower.canGoSofter(shotPower, validShotPowers)) {
                    // Try a different power level
                    shotPower = ShotPowerUtils.getSofter(shotPower);
                    iterate = true;
                } else if (!firstBounce.isInValidState()) {
                    // Try a different Y angle to make the ball land on the court
                    yAngle -= 0.1f;
                    iterate = true;
                } else {
                    // Shot in nice test state, we done
                    iterate = false;
                }
            }

            loop++;

            // Finally if trying for too long then play the last shot even if it has a fault
            if (loop > 100) {
                if (attempt < MAX_FIND_SHOT_ATTEMPTS) {
                    cantFindBestShot(loop, attempt);
                } else {
                    BeelineLogger.log(this, "GIVING UP - Giving up trying to find best shot, probably impossible, play the last shot");
                    iterate = false;
                }
            }

            if (!iterate) {
                // Debug if the shot worked
                boolean wasEnabled = BeelineLogger.isEnabled();
                BeelineLogger.setEnabled(true);
                BeelineLogger.log(this, tennisMatchPlayer.getPlayer().getName() +"\tBEST SHOT FOUND - Iteration: " + loop + ", Y-Angle: " + Precision.round(yAngle, 2) +
                        ", Power: " + shotPower + ", Net clearance: " + Precision.round(netDifference / tennisCourt.getNetHeight(), 2)+"/"+Precision.round(minimumNetClearance / tennisCourt.getNetHeight(), 2) +
                        ", Distance: " + Precision.round(distanceToTarget, 2) + ", Bounce: " + Precision.round(firstBounce.getCourtX(), 2) +
                        ", "+ Precision.round(firstBounce.getCourtY(), 2) + ", Ball valid: " + firstBounce.isInValidState() + ", Underhit/net valid: " + !missedOrUnderNet);
                BeelineLogger.setEnabled(wasEnabled);
            }

            if (!iterate)
                return shot;
        }
    }

    /**
     * Always throws, so callers never continue past this call.
     */
    private void cantFindBestShot(int loop, int attempt) throws CannotFindBestShotForTargetException {
        BeelineLogger.log(this, "Could not find a shot after " + loop +
                " iterations and " + attempt + "/" + MAX_FIND_SHOT_ATTEMPTS + " attempts");

        throw new CannotFindBestShotForTargetException();
    }
}
