/*
 * Runs the tutorial as a target match with two fixed targets and the aiming crosshair forced on,
 * stepping the player through a fixed sequence of stages. A stage moves forward through a delayed
 * action: 0.5 s after each new target, or 1 s after a Hard or Smash shot during the SIXTH stage.
 * The match gets those shots by listening to every ball it adds. The screen asks for the current
 * or previous stage's popup; stages with text return a speech bubble, and the others return
 * nothing.
 */
package com.quavolia.tennis.gamemodel;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.tennismatch.AbstractPopup;
import com.quavolia.tennis.ui.tennismatch.SpeechBubblePopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bellevo.util.Point;

/**
 * Tutorial tennis match
 */
public class TutorialTennisMatch extends TargetTennisMatch implements BallHitListener {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Begins at FIRST rather than START, so the aiming popup belongs to the opening stage.
	 */
	private Stage stage = Stage.FIRST;
	
	public TutorialTennisMatch(Random random, TennisMatchPlayer player1, TennisMatchBallMachine player2,
			LocationConfig config) {
		super(random, player1, player2, 
				new DummyScore(player1.getPlayer(), player2.getPlayer()), 
				config,
				Lists.newArrayList(new Target(new Point(-0.3f, 1.2f), 0.5f), new Target(new Point(0.2f, 1.8f), 0.5f)));
	}

	@Override
	public boolean forceTargetCrosshair() {
		return true;
	}

	@Override
	protected void setNextTarget() {
		// Each call to setNextTarget schedules a stage advance 0.5 s later.
		super.setNextTarget();
		
		setDelayAction(0.5f);
	}

	public void nextStage() {
		List<Stage> values = Lists.newArrayList(Stage.values());
		// At the last constant, EIGHT, the stage stays put instead of running past the end.
		if (values.indexOf(this.stage) < values.size()-1) {
			this.stage = values.get(values.indexOf(this.stage)+1);
		}
		
		// Clearing the pending action means a stage change, whether from the timer or a direct
		// call, cancels any other scheduled advance.
		delayAction = null;
	}
	
	@Override
	protected void addBall(TennisBall ball) {
		super.addBall(ball);
		// Registering here makes afterBallHit fire for every ball this match adds.
		ball.addBallHitListener(this);
	}
	
	private static enum Stage {
		START {
			@Override
			Optional<AbstractPopup> getPopup(TennisAssets assets, AbstractTennisScreenContent abstractTennisScreenContent) {
				return Optional.absent();
			}
		},
		FIRST {
			@Override
			Optional<AbstractPopup> getPopup(TennisAssets assets, AbstractTennisScreenContent abstractTennisScreenContent) {
				AbstractPopup popup = new SpeechBubblePopup(assets, abstractTennisScreenContent, PlayerHelper.getPerfectPlayer(),
						POPUP_WIDTH, POPUP_HEIGHT, "Basic Aiming", "Your player moves for you.\n\nIn the tutorial, the red crosshair shows you where your"
								+ " ball will land.\n\nTo aim, hold and drag left or right anywhere on the screen to change the direction of your shot."
								+ "\n\nHit the black target!");
				return Optional.of(popup);
			}
		},
		SECOND {
			@Override
			Optional<AbstractPopup> getPopup(TennisAssets assets, AbstractTennisScreenContent abstractTennisScreenContent) {
				return Optional.absent();
			}
		},
		THIRD {
			@Override
			Optional<AbstractPopup> getPopup(TennisAssets assets, AbstractTennisScreenContent abstractTennisScreenContent) {
				AbstractPopup popup = new SpeechBubblePopup(assets, abstractTennisScreenContent, PlayerHelper.getPerfectPlayer(),
						POPUP_WIDTH, POPUP_HEIGHT, "Basic Aiming 2",
						"Superb!  You can also drag up and down to change the pitch of your shot."
								+ "\n\nDrag down to pitch up slightly and hit the target.");
				return Optional.of(popup);
			}
		},
		FORTH {
			@Override
			Optional<AbstractPopup> getPopup(TennisAssets assets, AbstractTennisScreenContent abstractTennisScreenContent) {
				return Optional.absent();
			}
		},
		FIFTH {
			@Override
			Optional<AbstractPopup> getPopup(TennisAssets assets, AbstractTennisScreenContent abstractTennisScreenContent) {
				AbstractPopup popup = new SpeechBubblePopup(assets, abstractTennisScreenContent, PlayerHelper.getPerfectPlayer(),
						POPUP_WIDTH, POPUP_HEIGHT, "Advanced Aiming",
						"Currently you are hitting 'Soft' shots.\n\nYou can hit 'Hard' and 'Smash' shots by tapping on 'Soft' after you have finished aiming."
								+ "\n\nTry hitting a 'Hard' or 'Smash' shot.  They are harder to control.");
				return Optional.of(popup);
			}
		},
		SIXTH {
			@Override
			Optional<AbstractPopup> getPopup(TennisAssets assets, AbstractTennisScreenContent abstractTennisScreenContent) {
				return Optional.absent();
			}
		},
		SEVEN {
			@Override
			Optional<AbstractPopup> getPopup(TennisAssets assets, final AbstractTennisScreenContent abstractTennisScreenContent) {
				AbstractPopup popup = new SpeechBubblePopup(assets, abstractTennisScreenContent, PlayerHelper.getPerfectPlayer(),
						POPUP_WIDTH, POPUP_HEIGHT, "Well done!",
						"You passed!  Time to get out there and play some real matches."
								+ "\n\nRemember, you won't get the aiming crosshair outside of the tutorial.") {
					// Closing the final popup also leaves the tutorial by going back one screen
					// content.
					@Override
					protected void onOk() {
						super.onOk();
						abstractTennisScreenContent.getScreen().goBackOneContent();
					}	
				};
				return Optional.of(popup);
			}
		},
		EIGHT {
			@Override
			Optional<AbstractPopup> getPopup(TennisAssets assets, AbstractTennisScreenContent abstractTennisScreenContent) {
				return Optional.absent();
			}
		}
		;
		
		abstract Optional<AbstractPopup> getPopup(TennisAssets assets, AbstractTennisScreenContent abstractTennisScreenContent);

	}
	
	public Optional<AbstractPopup> getPopup(TennisAssets assets, AbstractTennisScreenContent abstractTennisScreenContent) {
		// Delegates to the current stage: FIRST, THIRD, FIFTH and SEVEN return a popup, and the
		// rest return absent.
		return stage.getPopup(assets, abstractTennisScreenContent);
	}
	
	public static final float POPUP_WIDTH = 1120;
	public static final float POPUP_HEIGHT = 1600;

	@Override
	public void afterBallHit(TennisMatch tennisMatch, TennisCourt tennisCourt,
			TennisMatchPlayer tennisMatchPlayer, TennisBall ball, Shot shot) {
		if (stage != null && stage.equals(Stage.SIXTH)) {
			//change stage to seven if we hit hard or smash
			if (shot != null && !shot.getShotPower().equals(ShotPower.SOFT)) {
				setDelayAction(1.0f);
			}
		}
	}
	
	private void setDelayAction(float delay) {
		RunnableAction nextStageAction = new RunnableAction();
		nextStageAction.setRunnable(new Runnable() {
			@Override
			public void run() {
				nextStage();
			}
		});
		// Replaces any pending action, so only the latest scheduled advance runs.
		delayAction = Actions.sequence(Actions.delay(delay, nextStageAction));
	}
	
	/**
	 * Holds the pending stage advance; it is null when none is scheduled and is stepped in act.
	 */
	private Action delayAction;
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// The action timer moves by a fixed 1/60 s per call rather than by delta, so the 0.5 s
		// delay after a target ends after 30 act calls.
		float stepDelta = 1/60f;
		if (delayAction != null) {
			delayAction.act(stepDelta);
		}
	}

	public Optional<AbstractPopup> getPreviousStagePopup(TennisAssets assets,
			AbstractTennisScreenContent abstractTennisScreenContent) {
		ArrayList<Stage> stages = Lists.newArrayList(Stage.values());
		// Takes the constant just before the current one, so from SECOND this yields FIRST's
		// aiming popup.
		Stage previousStage = stages.get(stages.indexOf(stage)-1);
		return previousStage.getPopup(assets, abstractTennisScreenContent);
	}
}
