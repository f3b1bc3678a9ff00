/*
 * Draws a tennis court in perspective and hosts everything that appears on it: court lines, net,
 * stands, both players, balls and targets. The constructor builds the lines and the net, and
 * setMatch must run before refresh, since refresh uses the stands that setMatch creates. Every
 * frame, act moves players and balls with a fixed step, lets the camera follow the players, and
 * rebuilds each line from court coordinates through TennisUtils' perspective functions plus the
 * shared camera offset. As a listener on each ball and on the match, it plays crowd and ball
 * sounds, shows a line judge's "OUT!" bubble, and refreshes the ball and target actors when they
 * change. Children are drawn in the order they are added, so fillers and lines sit below the net,
 * then the top stand, players, balls and bottom stand.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.BallAddedListener;
import com.quavolia.tennis.gamemodel.BallBounceListener;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatch;
import com.quavolia.tennis.gamemodel.NetHitListener;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.Target;
import com.quavolia.tennis.gamemodel.TargetHitListener;
import com.quavolia.tennis.gamemodel.TargetTennisMatch;
import com.quavolia.tennis.gamemodel.TennisBall;
import com.quavolia.tennis.gamemodel.TennisCourt;
import com.quavolia.tennis.gamemodel.TennisCourtArea;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.gamemodel.WinnerHitListener;
import com.quavolia.tennis.gamemodel.tours.TourState;
import com.quavolia.tennis.ui.ActorInCourt;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.SpeechBubble;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.Constants;
import com.quavolia.tennis.util.TennisUtils;

import java.util.List;
import java.util.Random;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineAssetPath;
import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.ModelAndActorVisibilityContract;
import org.bellevo.util.Point;

public class TennisCourtActor extends BeelineGroup implements BallBounceListener,
		BallAddedListener, NetHitListener, WinnerHitListener, CameraSource,
		TargetHitListener {
	private AimingCrosshair aimingCrosshair;
	/**
	 * Keeps one TennisBallActorGroup per TennisBall in the match; it stays null until setMatch,
	 * and refresh uses that null to tell whether a match is set.
	 */
	private ModelAndActorVisibilityContract<TennisBall, TennisBallActorGroup> ballActorsContract;
	private TennisCourtActorStand bottomStand;
	/**
	 * Only stored here and handed out through getCourtAngleOffset for CameraSource users.
	 */
	private float courtAngleOffset;
	private TennisMatchPlayerActor playerActor1;
	private TennisMatchPlayerActor playerActor2;
	private ModelAndActorVisibilityContract<Target, TargetGroup> targetActorsContract;
	private TennisMatch tennisMatch;
	private TennisMatchScreenContent tennisMatchScreenContent;

	private TennisCourtActorStand topStand;

	private final TennisGame tennisGame;
	private final Random random;

	private final TennisAssets assets;
	private final Location location;
	private final TennisCourt tennisCourt;
	/**
	 * Camera offset in court units, added to every line endpoint. It is returned by reference from
	 * getCameraCourtPosition, so other actors see each change; cameraPositionOnAct only changes x.
	 */
	private Point cameraPosition;

	/**
	 * Serves both as the default line thickness and as the inset that keeps lines inside the court
	 * edges, in court units.
	 */
	private final float ballGap;
	private final float halfBallGap;

	private final float courtWidth;

	private final float courtHeight;

	/**
	 * Thirteen strips in the plain court colour, drawn first so they lie under the court lines;
	 * refreshFillerLine places them side by side around the centre.
	 */
	private final BeelineActor courtFillerLine1;
	private final BeelineActor courtFillerLine2;
	private final BeelineActor courtFillerLine3;
	private final BeelineActor courtFillerLine4;
	private final BeelineActor courtFillerLine5;
	private final BeelineActor courtFillerLine6;

	private final BeelineActor courtFillerLine7;
	private final BeelineActor courtFillerLine8;
	private final BeelineActor courtFillerLine9;
	private final BeelineActor courtFillerLine10;
	private final BeelineActor courtFillerLine11;
	private final BeelineActor courtFillerLine12;
	private final BeelineActor courtFillerLine13;
	private final BeelineActor sideline1;
	private final BeelineActor sideline2;
	private final BeelineActor baseline1;
	private final BeelineActor baseline2;
	private final BeelineActor servicebox1;
	private final BeelineActor servicebox2;
	private final BeelineActor centerline1;
	private final BeelineActor centerline2;
	private final BeelineActor smallcenterline1;
	private final BeelineActor smallcenterline2;

	private final ActorInCourt netShadow;

	private final ActorInCourt net;

	public TennisCourtActor(TennisAssets assets, TennisGame tennisGame,
			Location location) {
		this(assets, tennisGame, location, new TennisCourt());
	}

	public TennisCourtActor(TennisAssets assets, TennisGame tennisGame,
			Location location, TennisCourt tennisCourt) {
		// The court takes no touch input; as far as this class goes, touches reach other actors.
		setTouchable(Touchable.disabled);
		this.tennisGame = tennisGame;
		random = new Random();
		this.assets = assets;
		this.location = location;
		this.tennisCourt = tennisCourt;
		cameraPosition = new Point(0, 0);
		ballGap = 0.05f;
		// With ballGap 0.05, halfBallGap is 0.025, which places a line of width ballGap centred on
		// the court edge coordinates it is offset from.
		halfBallGap = ballGap / 2;

		courtWidth = tennisCourt.getWidth();
		courtHeight = tennisCourt.getHeight();

		// The width is the flat court width, but the height is the court's far edge after
		// perspective projection, so the group's bounds match the drawn court.
		setWidth(tennisCourt.getWidth() * Constants.COURT_SCALE);
		setHeight(TennisUtils.getPerspectiveFactorForYAndAngledHeight(
				tennisCourt, tennisCourt.getHeight(), this)
				* Constants.COURT_SCALE);

		// Each call adds a new line to this group right away, so creation order is draw order:
		// fillers first, then the markings, which then cover them.
		courtFillerLine1 = createOrModifyLine();
		courtFillerLine2 = createOrModifyLine();
		courtFillerLine3 = createOrModifyLine();
		courtFillerLine4 = createOrModifyLine();
		courtFillerLine5 = createOrModifyLine();
		courtFillerLine6 = createOrModifyLine();
		courtFillerLine7 = createOrModifyLine();
		courtFillerLine8 = createOrModifyLine();
		courtFillerLine9 = createOrModifyLine();
		courtFillerLine10 = createOrModifyLine();
		courtFillerLine11 = createOrModifyLine();
		courtFillerLine12 = createOrModifyLine();
		courtFillerLine13 = createOrModifyLine();

		sideline1 = createOrModifyLine();
		sideline2 = createOrModifyLine();
		baseline1 = createOrModifyLine();
		baseline2 = createOrModifyLine();
		servicebox1 = createOrModifyLine();
		servicebox2 = createOrModifyLine();

		centerline1 = createOrModifyLine();
		centerline2 = createOrModifyLine();
		smallcenterline1 = createOrModifyLine();
		smallcenterline2 = createOrModifyLine();

		// This overwrites the lighter tint that createOrModifyLine gives every line, so only the
		// fillers keep the raw court colour.
		courtFillerLine1.setColor(location.getCourtColor());
		courtFillerLine2.setColor(location.getCourtColor());
		courtFillerLine3.setColor(location.getCourtColor());
		courtFillerLine4.setColor(location.getCourtColor());
		courtFillerLine5.setColor(location.getCourtColor());
		courtFillerLine6.setColor(location.getCourtColor());
		courtFillerLine7.setColor(location.getCourtColor());
		courtFillerLine8.setColor(location.getCourtColor());
		courtFillerLine9.setColor(location.getCourtColor());
		courtFillerLine10.setColor(location.getCourtColor());
		courtFillerLine11.setColor(location.getCourtColor());
		courtFillerLine12.setColor(location.getCourtColor());
		courtFillerLine13.setColor(location.getCourtColor());

		// The shadow is 5% wider than the net and a quarter of its angled height. It is placed a
		// quarter net-height toward the bottom and drawn before the net, so it shows beneath it.
		netShadow = new ActorInCourt(assets.createNinePatchStyle(AssetPath.SQUARE),
				tennisCourt.getNetWidth() * Constants.COURT_SCALE * 1.05f,
				TennisUtils.getAngledZHeight(tennisCourt.getNetHeight()
						* Constants.COURT_SCALE / 4, this),
				this, tennisCourt);
		netShadow.setColor(Color.BLACK);
		// Only alpha is changed, giving a 30% black shadow over the court.
		netShadow.getColor().a = 0.3f;
		netShadow.getInCourtCoordinates().setCourtPosition(
				0,
				-tennisCourt.getNetHeight() / 4);
		// A negative half-width screen offset centres the actor on its court x position rather
		// than starting it there.
		netShadow.getInCourtCoordinates().setScreenOffsets(
				-netShadow.getWidth() / 2, 0);
		addActor(netShadow);

		net = new ActorInCourt(assets.createNinePatchStyle(AssetPath.NET),
				tennisCourt.getNetWidth() * Constants.COURT_SCALE,
				TennisUtils.getAngledZHeight(tennisCourt.getNetHeight()
						* Constants.COURT_SCALE, this), this,
				tennisCourt);

		net.getInCourtCoordinates().setCourtPosition(0, 0);
		net.getInCourtCoordinates().setScreenOffsets(-net.getWidth() / 2, 0);
		addActor(net);

		// Scaling and rotation of the group then happen around the court's centre.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	/**
	 * Binds a match to this court and builds all match-dependent actors. It must be called before
	 * refresh or before any ball listener can fire, because those use fields created here. The
	 * addActor calls fix the layering: top stand, players, balls, bottom stand, each above the
	 * last.
	 */
	public void setMatch(final TennisMatch tennisMatch,
			final TennisMatchScreenContent tennisMatchScreenContent) {
		this.tennisMatch = tennisMatch;

		if (tennisMatchScreenContent.shouldPlaySound()) {
			assets.playRandomClapping(1.0f);
		}
		this.tennisMatchScreenContent = tennisMatchScreenContent;

		// Called before the player actors are built, so those actors are created from the match
		// only after onLoaded has run.
		tennisMatch.onLoaded();

		playerActor1 = new TennisMatchPlayerActor(assets, this,
				tennisMatchScreenContent, tennisMatch, tennisCourt,
				tennisCourt.getBottomPlayer());
		playerActor2 = new TennisMatchPlayerActor(assets, this,
				tennisMatchScreenContent, tennisMatch, tennisCourt,
				tennisCourt.getTopPlayer());
		// Name labels are only shown when the screen accepts input.
		if (tennisMatchScreenContent.isInteractive()) {
			showPlayerActorLabels();
		}

		// The share of stand seats that get spectators. For a set match it is one minus the
		// average ranking over the tour size. Ranks 1 and 3 of 100 give 1 - 2/100 = 0.98; ranks 90
		// and 100 give 1 - 95/100 = 0.05.
		float seatTakenChance;
		if (tennisMatch instanceof MultiplayerSetTennisMatch) {
			seatTakenChance = 0.95f;
		} else if (tennisMatch instanceof SetTennisMatch) {
			SetTennisMatch setTennisMatch = (SetTennisMatch) tennisMatch;
			TourState tourState = setTennisMatch.getTourState();
			int bottomRank = tourState.getRanking(tennisCourt
					.getBottomPlayer().getPlayer());
			int topRank = tourState.getRanking(tennisCourt.getTopPlayer()
					.getPlayer());
			float averageRank = (bottomRank + topRank) / 2f;
			int totalRankedPlayers = tourState.getAllPlayersOrderedByTour()
					.size();
			seatTakenChance = 1 - (averageRank / totalRankedPlayers);
		} else {
			seatTakenChance = 0.1f;
		}

		// The top stand gets the local-player-at-bottom flag and the bottom stand gets its
		// negation, so the two stands are always built with opposite flags.
		topStand = new TennisCourtActorStand(assets,
				tennisMatch.isLocalTennisMatchPlayerAtBottom(), this,
				tennisMatch, tennisCourt, location, seatTakenChance);
		for (Actor actor : topStand.getActors()) {
			addActor(actor);
		}

		addActor(playerActor1);
		addActor(playerActor2);

		// Balls get their own subgroup, added between the players and the bottom stand, so balls
		// draw over players and under the near stand.
		BeelineGroup ballGroup = new BeelineGroup();

		addActor(ballGroup);

		bottomStand = new TennisCourtActorStand(assets,
				!tennisMatch.isLocalTennisMatchPlayerAtBottom(), this,
				tennisMatch, tennisCourt, location, seatTakenChance);

		for (Actor actor : bottomStand.getActors()) {
			addActor(actor);
		}

		List<TennisBallActorGroup> actors = Lists.newArrayList();
		// Balls come from tennisMatch.getBalls(); each refresh makes actors for new models and
		// adds them to ballGroup.
		ballActorsContract = new ModelAndActorVisibilityContract<TennisBall, TennisBallActorGroup>(
				ballGroup, tennisMatch.getBalls(), actors) {

			@Override
			public void forEachEntity(TennisBallActorGroup entity) {
				// NOOP
			}

			@Override
			public void onDeleteEntity(TennisBallActorGroup entity) {
				// NOOP
			}

			@Override
			public TennisBallActorGroup createVisibleActor(TennisBall model) {
				TennisBallActorGroup ballGroup = new TennisBallActorGroup(
						TennisCourtActor.this.assets, TennisCourtActor.this.tennisGame,
						TennisCourtActor.this, TennisCourtActor.this, tennisMatch,
						TennisCourtActor.this.tennisCourt, model);
				// When set, the screen's shot-control actor is notified of every hit alongside the
				// ball's own actor group.
				if (tennisMatchScreenContent != null) {
					model.addBallHitListener(tennisMatchScreenContent
							.getShotControlActor());
				}
				model.addBallHitListener(ballGroup);

				return ballGroup;
			}
		};

		List<TargetGroup> targetActors = Lists.newArrayList();
		List<Target> targetModels;
		// Only target matches supply targets, and only they get this as a target listener; any
		// other match gets an empty list, so no target actors are made.
		if (tennisMatch instanceof TargetTennisMatch) {
			TargetTennisMatch targetTennisMatch = (TargetTennisMatch) tennisMatch;
			targetTennisMatch.addTargetListener(this);
			targetModels = targetTennisMatch.getCurrentTargets();
		} else {
			targetModels = Lists.newArrayList();
		}
		targetActorsContract = new ModelAndActorVisibilityContract<Target, TargetGroup>(
				this, targetModels, targetActors) {

			@Override
			public void forEachEntity(TargetGroup entity) {
				// NOOP
			}

			@Override
			public void onDeleteEntity(TargetGroup entity) {
				// NOOP
			}

			@Override
			public TargetGroup createVisibleActor(Target model) {
				return new TargetGroup(TennisCourtActor.this.assets, TennisCourtActor.this,
						tennisMatch, model);
			}
		};

		// The crosshair always follows playerActor1, the bottom player of the court.
		aimingCrosshair = new AimingCrosshair(assets,
				playerActor1.getTennisMatchPlayer(), this, tennisMatch);

		// Registered last so that onBallAdded, which uses the player actors and the ball contract,
		// only runs once they exist.
		tennisMatch.addBallAddedListener(this);

	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
		// With transform off, scene2d draws children without applying this group's scale or
		// rotation and saves a batch flush. That is only right at scale 1, and only scaleX is
		// checked.
		if (getScaleX() == 1) {
			setTransform(false);
		} else {
			setTransform(true);
		}
	}

	private void showPlayerActorLabels() {
		playerActor1.showPlayerLabel();
		playerActor2.showPlayerLabel();
	}

	/**
	 * The refresh overloads all forward to createOrModifyLine. The forms without a line argument
	 * pass null, so each call makes a new line; the forms without a width use ballGap.
	 */
	BeelineActor refreshVLine(BeelineActor line, Group group,
			TennisAssets assets, float x, float yStart, float yEnd, int align) {
		return createOrModifyLine(line, group, assets, x, x, yStart, yEnd,
				ballGap, align);
	}

	BeelineActor refreshHLine(BeelineActor line, Group group,
			TennisAssets assets, float xStart, float xEnd, float y, int align) {
		return createOrModifyLine(line, group, assets, xStart, xEnd, y, y,
				ballGap, align);
	}

	BeelineActor refreshVLine(Group group, TennisAssets assets, float x,
			float yStart, float yEnd, float lineWidth, int align) {
		return createOrModifyLine(null, group, assets, x, x, yStart, yEnd,
				lineWidth, align);
	}

	BeelineActor refreshHLine(Group group, TennisAssets assets, float xStart,
			float xEnd, float y, float lineWidth, int align) {
		return createOrModifyLine(null, group, assets, xStart, xEnd, y, y,
				lineWidth, align);
	}

	BeelineActor refreshVLine(BeelineActor line, Group group,
			TennisAssets assets, float x, float yStart, float yEnd,
			float lineWidth, int align) {
		return createOrModifyLine(line, group, assets, x, x, yStart, yEnd,
				lineWidth, align);
	}

	BeelineActor refreshHLine(BeelineActor line, Group group,
			TennisAssets assets, float xStart, float xEnd, float y,
			float lineWidth, int align) {
		return createOrModifyLine(line, group, assets, xStart, xEnd, y, y,
				lineWidth, align);
	}

	/**
	 * Filler strips are lineWidth = 0.025 * 4 = 0.1 court units wide, shifted from x by that width
	 * times the offset. Offsets -6 to 6 around the centre put thirteen strips side by side over
	 * centre ± 0.6, running from y 0.03 to courtHeight - 0.03.
	 */
	BeelineActor refreshFillerLine(BeelineActor line, Group group,
			TennisAssets assets, float x, float lineWidthMultiplierOffset) {
		float lineWidth = halfBallGap * 4;
		return createOrModifyLine(line, group, assets, x + lineWidth
				* lineWidthMultiplierOffset, x + lineWidth
				* lineWidthMultiplierOffset, halfBallGap * 1.2f, courtHeight
				- halfBallGap * 1.2f, lineWidth, Align.bottom);
	}

	/**
	 * Projects a court-space segment to screen space and fits a square sprite over it. Endpoints
	 * are shifted by the camera, x is scaled about the court centre by the perspective factor for
	 * its own y, and y is mapped to its angled height. The sprite's height is the projected
	 * length, its width is the line thickness, and it is rotated from its bottom-left origin to
	 * point from start to end.
	 */
	private BeelineActor createOrModifyLine(BeelineActor line, Group group,
			TennisAssets assets, float xStart, float xEnd, float yStart,
			float yEnd, float lineWidth, int align) {
		xStart = xStart + cameraPosition.x;
		xEnd = xEnd + cameraPosition.x;
		yStart = yStart + cameraPosition.y;
		yEnd = yEnd + cameraPosition.y;
		// Recentring before scaling makes perspective narrow the court toward its middle. With
		// factor f at yStart, x = 0.025 becomes f * (0.025 - W/2) + W/2.
		xStart = xStart - tennisCourt.getWidth() / 2;
		float xPos = TennisUtils.getPerspectiveFactorForX(tennisCourt, yStart)
				* xStart + tennisCourt.getWidth() / 2;
		xEnd = xEnd - tennisCourt.getWidth() / 2;
		float xEndPos = TennisUtils.getPerspectiveFactorForX(tennisCourt, yEnd)
				* xEnd + tennisCourt.getWidth() / 2;
		float yPos = TennisUtils.getPerspectiveFactorForYAndAngledHeight(
				tennisCourt, yStart, this);
		float yEndPos = TennisUtils.getPerspectiveFactorForYAndAngledHeight(
				tennisCourt, yEnd, this);

		float xGap = xEndPos - xPos;
		float yGap = yEndPos - yPos;

		float lineHeight = (float) Math.sqrt(Math.pow(xGap, 2)
				+ Math.pow(yGap, 2));

		// When the projected run in x is larger than in y, the line is treated as horizontal. Its
		// thickness then lies along the court's depth and is foreshortened with getAngledHeight.
		float width = (xGap > yGap ? TennisUtils
				.getAngledHeight(lineWidth, this) : lineWidth)
				* Constants.COURT_SCALE;
		float height = lineHeight * Constants.COURT_SCALE;

		// A null line means create a new sprite. That sprite is added to this group and tinted 40%
		// toward white.
		if (line == null) {
			line = createOrModifyLine();
		}
		line.setWidth(width);
		line.setHeight(height);
		line.setPosition(xPos * Constants.COURT_SCALE, yPos
				* Constants.COURT_SCALE, align);
		line.setOrigin(0, 0);
		line.setRotation(180 + (float) TennisUtils.getAngle(xPos, yPos, xEndPos,
				yEndPos));

		return line;
	}

	private BeelineActor createOrModifyLine() {
		BeelineActor line = new BeelineActor(assets.createSprite(AssetPath.SQUARE), 0, 0); 
		addActor(line);
		// A copy of the court colour is lerped, so the colour that location.getCourtColor()
		// returns is not changed.
		line.setColor(new Color(location.getCourtColor()).lerp(Color.WHITE, 0.4f));
		return line;
	}

	/**
	 * Makes ball actors for balls added since the last call, updates the crosshair, and refreshes
	 * both stands. The stands are null before setMatch.
	 */
	@Override
	public void refresh() {
		if (ballActorsContract != null) {
			ballActorsContract.refresh();
			aimingCrosshair.refresh();
		}

		topStand.refresh();
		bottomStand.refresh();
	}

	@Override
	public void act(float delta) {
		// Always advance by a fixed 60 fps step
		delta = 0.016666668f;
		super.act(delta);
		// Players, balls and targets exist only after setMatch; until then only the court lines
		// are rebuilt.
		if (tennisMatchScreenContent != null) {
			// Player and ball actors also get an act overload that receives this court.
			playerActor1.act(delta, this);
			playerActor2.act(delta, this);

			if (tennisMatchScreenContent.isInteractive()) {
				cameraPositionOnAct();
			}

			for (TennisBallActorGroup ballActor : ballActorsContract
					.getVisibleActors()) {
				ballActor.act(delta, this);
			}

			targetActorsContract.refresh();
		}

		// All markings are rebuilt every frame because the camera offset may have moved since the
		// last one. Insets of halfBallGap and ballGap keep each line of width ballGap just inside
		// the edge it marks.
		refreshVLine(sideline1, this, assets, halfBallGap, halfBallGap,
				courtHeight - halfBallGap, Align.bottomLeft);
		refreshVLine(sideline2, this, assets, tennisCourt.getWidth()
				- halfBallGap, halfBallGap, courtHeight - halfBallGap,
				Align.bottomRight);
		refreshHLine(baseline1, this, assets, halfBallGap + ballGap, courtWidth
				- halfBallGap - ballGap, courtHeight - halfBallGap,
				Align.bottomLeft);
		refreshHLine(baseline2, this, assets, halfBallGap + ballGap, courtWidth
				- halfBallGap - ballGap, halfBallGap + ballGap, Align.bottomLeft);
		refreshHLine(servicebox1, this, assets, halfBallGap + ballGap,
				courtWidth - halfBallGap - ballGap, courtHeight / 2
						+ tennisCourt.getServiceBoxHeight() - halfBallGap,
				Align.bottomLeft);
		refreshHLine(servicebox2, this, assets, halfBallGap + ballGap,
				courtWidth - halfBallGap - ballGap, courtHeight / 2
						- tennisCourt.getServiceBoxHeight() + halfBallGap
						+ ballGap, Align.bottomLeft);
		refreshVLine(centerline1, this, assets, courtWidth / 2 - halfBallGap,
				courtHeight / 2, courtHeight / 2
						+ tennisCourt.getServiceBoxHeight() - halfBallGap
						- ballGap, Align.bottomLeft);
		refreshVLine(centerline2, this, assets, courtWidth / 2 - halfBallGap,
				courtHeight / 2 - tennisCourt.getServiceBoxHeight()
						+ halfBallGap + ballGap, courtHeight / 2,
				Align.bottomLeft);
		// The short centre marks run courtHeight / 32 in from each baseline.
		refreshVLine(smallcenterline1, this, assets, courtWidth / 2
				- halfBallGap,
				courtHeight - halfBallGap - ballGap - (courtHeight / 32),
				courtHeight - ballGap - halfBallGap, Align.bottomLeft);
		refreshVLine(smallcenterline2, this, assets, courtWidth / 2
				- halfBallGap, halfBallGap + ballGap,
				halfBallGap + ballGap + (courtHeight / 32), Align.bottomLeft);

		refreshFillerLine(courtFillerLine1, this, assets, courtWidth / 2, 0);
		refreshFillerLine(courtFillerLine2, this, assets, courtWidth / 2, -1);
		refreshFillerLine(courtFillerLine3, this, assets, courtWidth / 2, -2);
		refreshFillerLine(courtFillerLine4, this, assets, courtWidth / 2, -3);
		refreshFillerLine(courtFillerLine5, this, assets, courtWidth / 2, -4);
		refreshFillerLine(courtFillerLine6, this, assets, courtWidth / 2, -5);
		refreshFillerLine(courtFillerLine7, this, assets, courtWidth / 2, -6);

		refreshFillerLine(courtFillerLine8, this, assets, courtWidth / 2, 1);
		refreshFillerLine(courtFillerLine9, this, assets, courtWidth / 2, 2);
		refreshFillerLine(courtFillerLine10, this, assets, courtWidth / 2, 3);
		refreshFillerLine(courtFillerLine11, this, assets, courtWidth / 2, 4);
		refreshFillerLine(courtFillerLine12, this, assets, courtWidth / 2, 5);
		refreshFillerLine(courtFillerLine13, this, assets, courtWidth / 2, 6);
	}

	/**
	 * Moves the camera along x so both players stay on screen. Their stage x values are taken
	 * without the current camera shift, in pixels via COURT_SCALE, and checked against a band from
	 * half a player width to the screen width minus 1.5 widths. A player past the right edge by 30
	 * px gives camera x = -30 / COURT_SCALE. If neither side overflows, the camera moves 10 /
	 * COURT_SCALE court units toward zero each frame until it is within 0.01.
	 */
	protected void cameraPositionOnAct() {
		Vector2 p1c = playerActor1.localToStageCoordinates(new Vector2());
		Vector2 p2c = playerActor2.localToStageCoordinates(new Vector2());
		float maxPlayerXWithCameraPos = Math.max(p1c.x, p2c.x)
				- cameraPosition.x * Constants.COURT_SCALE;
		float minPlayerXWithCameraPos = Math.min(p1c.x, p2c.x)
				- cameraPosition.x * Constants.COURT_SCALE;

		final float actorWidth = playerActor1.getPlayerActor().getWidth();
		final float minWidth = actorWidth / 2;
		final float maxWidth = tennisMatchScreenContent.getWidth() - actorWidth
				- (actorWidth / 2);

		if (maxPlayerXWithCameraPos > maxWidth) {
			cameraPosition.x = (maxPlayerXWithCameraPos - maxWidth)
					/ -Constants.COURT_SCALE;
		} else if (minPlayerXWithCameraPos < minWidth) {
			cameraPosition.x = (minPlayerXWithCameraPos - minWidth)
					/ -Constants.COURT_SCALE;
		} else if (Math.abs(cameraPosition.x) > .01f) {
			cameraPosition.x = cameraPosition.x
					+ Math.signum(cameraPosition.x) / .1f
					/ -Constants.COURT_SCALE;
		}
	}

	@Override
	public void onBallBounced(TennisBall ball) {
		TennisMatchPlayer lastHitBy = ball.getLastHitBy();
		if (lastHitBy != null) {
			// Checks the bounce against the baseline area on the side opposite the last hitter. A
			// valid landing on that area's edge plays a gasp.
			TennisCourtArea shotArea = tennisCourt.getBaselineShotArea(!lastHitBy
					.isBottomPlayer());
			if (shotArea.isShotValidAndOnEdge(ball.getCourtX(),
					ball.getCourtY())) {
				if (tennisMatchScreenContent.shouldPlaySound()) {
					assets.playRandomGasp();
				}
			}
		}
		if (ball.isBallOut()) {
			// Only a ball whose first bounce is out, with no net contact, gets the call; rallies
			// of more than one hit also get applause.
			if (ball.getBounces() == 1 && !ball.hasHitNet()) {
				if (ball.getHits() > 1) {
					if (tennisMatchScreenContent.shouldPlaySound()) {
						assets.playRandomClappingShortDelay(0.3f);
					}
				}
				List<BeelineAssetPath> outs = Lists.newArrayList(TennisAssets.OUT1_SOUND, TennisAssets.OUT2_SOUND, TennisAssets.OUT3_SOUND);
			
				if (tennisMatchScreenContent.shouldPlaySound()) {
					assets.playSound(outs.get(random.nextInt(outs.size())));
				}

				// The judge is at the top for balls with positive court y, swapped when the local
				// player is not at the bottom.
				boolean topLineJudge = ball.getCourtY() > 0 ? true : false;

				if (!tennisMatch.isLocalTennisMatchPlayerAtBottom()) {
					topLineJudge = !topLineJudge ? true : false;
				}

				// The bubble is added on top of every other child and is given both a show and a
				// hide call.
				SpeechBubble bubble = new SpeechBubble(assets,
						topLineJudge ? SpeechBubble.TOP : SpeechBubble.BOTTOM,
						0.8f, 288f, "OUT!");
				bubble.setLabelAlignment(Align.center);
				addActor(bubble);
				bubble.show(0);
				bubble.hide(1);

				int multiplier = tennisMatch.isLocalTennisMatchPlayerAtBottom() ? 1
						: -1;

				final int xSignum = (int) Math.signum(ball.getCourtX());
				// The bubble goes at ±W/2.1, just inside the sideline on the side where the ball
				// landed, and is mirrored for the flipped view. A ball at courtX 0 gets x 0.
				float x = (xSignum * (tennisCourt.getWidth() / 2.1f))
						* multiplier;
				// H/1.9 is more than H/2, so the bubble sits just past the top or bottom edge, at
				// H/2 ± H/1.9.
				float y = tennisCourt.getHeight() / 2
						+ ((topLineJudge ? 1 : -1) * (tennisCourt.getHeight() / 1.9f));
				final float xScaled = x
						* TennisUtils.getPerspectiveFactorForX(tennisCourt, y);
				final float yScaled = TennisUtils
						.getPerspectiveFactorForYAndAngledHeight(tennisCourt,
								y, this);
				// Perspective is applied about the centre before shifting back by half the width
				// into group coordinates, as in createOrModifyLine, but with no camera offset.
				float xShifted = xScaled + (tennisCourt.getWidth() / 2);
				bubble.setPosition(xShifted * Constants.COURT_SCALE,
						yScaled * Constants.COURT_SCALE, Align.center);
			}
		}

		if (tennisMatchScreenContent.shouldPlaySound()) {
			// The bounce volume grows with vertical speed: courtDeltaZ 0.75 gives 0.5, and 1.5 or
			// more gives the full 1.
			assets.playSound(TennisAssets.BOUNCE_SOUND,
					Math.min(ball.getCourtDeltaZ() / 1.5f, 1));
			// A bounce registered above 0.1 height also plays a thud, scaled by the square of y
			// speed. |deltaY| 0.5 gives 0.25 / 0.5 = 0.5.
			if (ball.getCourtZ() > 0.1f) {
				assets.playSound(
						TennisAssets.THUD_SOUND,
						(float) Math.min(
								Math.pow(Math.abs(ball.getCourtDeltaY()), 2) / .5,
								1));
			}
		}
	}

	@Override
	public void onBallAdded(TennisBall ball) {
		ball.addBallBounceListener(this);
		ball.addNetHitListener(this);
		ball.addBallHitListener(playerActor1, playerActor2);
		ball.addWinnerHitListener(this);
		refresh();
	}

	@Override
	public Point getCameraCourtPosition() {
		return cameraPosition;
	}

	@Override
	public int getCameraDirection() {
		return tennisMatch != null
				&& !tennisMatch.isLocalTennisMatchPlayerAtBottom() ? -1 : 1;
	}

	Location getLocation() {
		return location;
	}

	@Override
	public void onNetHit(TennisBall ball) {
		if (tennisMatchScreenContent.shouldPlaySound()) {
			assets.playSound(TennisAssets.NET_SOUND);
		}
		// The net sound plays on every net hit; applause is added when the ball had more than
		// three hits.
		if (ball.getHits() > 3) {
			if (tennisMatchScreenContent.shouldPlaySound()) {
				assets.playRandomClappingShortDelay(0.2f);
			}
		}
	}

	@Override
	public void onWinnerHit(TennisBall tennisBall, boolean isBottomPlayer) {
		if (tennisMatchScreenContent.shouldPlaySound()) {
			assets.playRandomClapping(1.0f);
			assets.playRandomWoo();
		}

	}

	@Override
	public float getCourtAngleOffset() {
		return courtAngleOffset;
	}

	public void setCourtAngleOffset(float courtAngleOffset) {
		this.courtAngleOffset = courtAngleOffset;
	}

	@Override
	public void onTargetHit(Target target) {
		refresh();
	}

	/**
	 * Any player not equal to playerActor1's player, including an unknown one, gets playerActor2.
	 */
	public TennisMatchPlayerActor getTennisMatchPlayerActor(
			TennisMatchPlayer player) {
		if (player.equals(playerActor1.getTennisMatchPlayer())) {
			return playerActor1;
		} else {
			return playerActor2;
		}
	}

}
