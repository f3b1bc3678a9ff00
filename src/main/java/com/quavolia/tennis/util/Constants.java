package com.quavolia.tennis.util;

/**
 * Non-final flags can be changed at runtime for debugging. Final primitives are compile-time
 * constants inlined into the classes that use them, so changing one means recompiling those
 * classes.
 */
public class Constants {
	public static float STAGE2_POSITIONING_MULTIPLIER = 1.6f;

	public static boolean SAVE_GAMES = true;

	/** The view angle in degrees */
	public static final int CAMERA_ANGLE = 60;

	/** Multiplier for the game */
	public static final int COURT_SCALE = 800;

	/** This effects the perspective */
	public static final float PERSPECTIVE_FACTOR = 0.8f;

	/**
	 * Game horizontal speed, 1 is normal, 2 will mean everything is twice as fast
	 */
	public static final int GAME_SPEED = 1;

	public static final float PLAYER_SPEED = 0.325f;

	/** It is acceptable for players to come this much short of their target location */
	public static final float PLAYER_X_GAP_TO_HIT_SHOT = 0.10f;

	public static final float PLAYER_MAX_DELAY = 0.5f;

	public static final float PLAYER_SHOT_TIMING_ERROR_MULTIPLIER = 4f;

	/** How far off the court stands are */
	public static final float COURT_STAND_Y_POSITION = 3.0f;

	/** Enables transitions from screen to screen */
	public static boolean TRANSITIONS = true;

	public static boolean BALL_MACHINE_RANDOM = true;

	/** Set to true to enable cheats */
	public static boolean CHEATS = false;

	/**
	 * Gates the per-iteration log line in BestShotEvaluator's shot search.
	 */
	public static boolean LOG_SHOT_ATTEMPTS = false;

	public static boolean LOG_FRAME_RENDER_CALLS = false;

	public static boolean ALWAYS_ANIMATE = false;

	public static boolean ALWAYS_RESET_CHALLENGE_STATE = false;

	/**
	 * This is normally false - used for taking screenshots
	 */
	public static boolean SCREENSHOT_MODE = false;

	/**
	 * This is useful when grabbing screenshots - this hides the navigation bar
	 */
	public static boolean HIDE_NAV_BAR = false;

	/**
	 * This is used to load up and test a certain a test shot
	 */
	public static final boolean SPIN_UP_APP_FOR_TEST_SHOTS = false;

	public static final int CAREER_TURN_STARTING_TRAINING_SESSION_ATTEMPTS = 4;
	public static final int CAREER_TURN_STARTING_TRAINING_SESSION_CREDITS = 2;

	public static final int TRANSITIONS_DELAY = 6;
	public static final int TRANSITIONS_DURATION = 1;
	public static final int PIXEL = 8;

	/** This is the maximum force to impact the ball with */
	public static final float MAX_SHOT_POWER = 8f;

	public static final float SMASH_ANIMATION_HEIGHT = 0.2f;

	public static final float GRAVITY = 3.0f;

	public static boolean TENNIS_MATCH_PLAYER_LOGGING = false;

	public static final int CAREER_START_LEVELS_COMPLETE = 2;
	public static final int CAREER_START_TOURNAMENT_OFFSET = 0;
	public static final int CAREER_START_YEAR = 2019;

	// Maximum number of sponsors at a time
	public static final int MAX_SPONSORS = 3;

	public static final int MAX_DIFFICULTY_CHALLENGE_RANK = 2000;
	public static final int MIN_DIFFICULTY_CHALLENGE_RANK = 0;
	/**
	 * The starting challenge rank lies inside the 0 to 2000 range set by the two bounds above.
	 */
	public static final int START_CHALLENGE_RANK = 500;
	public static final float CONTROLS_MAX_ANGLE = 60;

	// Generates sprite atlas and fonts
	public static final boolean GENERATE_FONT = false;
	public static final boolean GENERATE_SPRITES = false;
}
