/*
 * Builds and drives the screen for one tennis match: a court area, the court, a shot control
 * strip, an optional header, celebration particles, buttons and, for multiplayer, stacked message
 * actors. When the screen is interactive, touches above yTouchMinimum are passed through a drag
 * listener to the shot control actor; the listener is detached while a popup is open and attached
 * again when it closes. Each frame act advances the match unless a popup pauses it, shows due
 * tutorial popups and refreshes the message lists. As the score's listener, onScoreChanged shows a
 * short text for each point and, once a set match has a winner, submits leaderboard scores, shows
 * the result popups and starts the celebration.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.CoinAward;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.MultiplayerMessage;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatch;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.ScoreChangedListener;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayers;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.gamemodel.TrainingConfig;
import com.quavolia.tennis.gamemodel.TrainingTennisMatch;
import com.quavolia.tennis.gamemodel.TutorialTennisMatch;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentConfig;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentMatch;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisButton;
import com.quavolia.tennis.ui.menu.MenuScreen;
import com.quavolia.tennis.util.Constants;

import java.util.List;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;
import org.bellevo.actors.ModelAndActorVisibilityContract;
import org.bellevo.actors.ParticleEffectActor;

public class TennisMatchScreenContent extends AbstractTennisScreenContent implements ScoreChangedListener {
	private final TennisGame tennisGame;
	private final TennisAssets assets;
	private final MenuScreen screen;
	/**
	 * When false the match runs as a background scene: menu music keeps playing, no input
	 * listener, header or buttons are added, and sound is limited by shouldPlaySound.
	 */
	private final boolean interactive;
	private final TennisMatch tennisMatch;
	private final DragListener listener;
	private final TennisCourtActor tennisCourtActor;
	private final ShotControlActor shotControlActor;
	/**
	 * Stays null unless the screen is interactive and the match is a set, tutorial or training
	 * match; the received-message layout stacks its actors down from the header's Y.
	 */
	private SetTennisMatchHeader header;
	private final List<ParticleEffectActor> celebEffectActors;
	/**
	 * Starts at 0, so until setyTouchMinimum is called every touch with y above 0 is taken.
	 */
	private float yTouchMinimum;
	/**
	 * Both contracts are created only for an interactive multiplayer match; act checks just the
	 * received one because the two are always set together.
	 */
	private ModelAndActorVisibilityContract<MultiplayerMessage, MultiplayerMessageActor> messageReceivedContract;
	private ModelAndActorVisibilityContract<MultiplayerMessage, MultiplayerMessageActor> messageSentContract;
	/**
	 * Seconds summed from every act call, paused or not; read only by shouldPlaySound.
	 */
	private float totalDelta;

	/**
	 * Order matters here: the listener must exist before ShotControlActor is built, and the score
	 * listener is registered only after every actor is in place.
	 */
	public TennisMatchScreenContent(final TennisAssets assets, final TennisGame tennisGame, MenuScreen screen, float width, float height, final TennisMatch tennisMatch, final boolean interactive) {
		super(assets, screen);

		if (interactive) {
			assets.stopMusic(TennisAssets.MENU_MUSIC);
		}

		this.tennisGame = tennisGame;
		this.assets = assets;
		this.screen = screen;
		this.interactive = interactive;

		setWidth(width);
		setHeight(height);

		this.tennisMatch = tennisMatch;

		// Touches that start at or below yTouchMinimum are dropped. touchDown then returns false,
		// so the DragListener never starts tracking that pointer and no drag events follow for it.
		// A tracked touch is always let go and its drag stopped, wherever the finger is lifted.
		listener = new DragListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				boolean r = false;

				if (y > yTouchMinimum) {
					shotControlActor.touchDown(x, y, tennisMatch); //forward
					r = super.touchDown(event, x, y, pointer, button);
				}

				return r;
			}

			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer) {
				//forward
				if (y > yTouchMinimum) {
					shotControlActor.dragStart(event, x, y, pointer, tennisMatch);
				}
			}

			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				//forward
				if (y > yTouchMinimum) {
					shotControlActor.drag(event, x, y, pointer);
				}
			}

			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer) {
				//forward
				shotControlActor.dragEnd(event, x, y, pointer);
			}
		};

		// The listener is still built for a non-interactive screen because ShotControlActor is
		// handed it, but it is only attached here and in onPopupClosed when interactive.
		if (interactive) {
			addListener(listener);
		}

		final Location location = tennisMatch.getConfig().getLocation();
		final TennisAreaActor tennisAreaActor = new TennisAreaActor(assets, location, TennisGame.getWidth(), TennisGame.getHeight());
		addActor(tennisAreaActor);
		tennisCourtActor = new TennisCourtActor(assets, tennisGame, location, tennisMatch.getTennisCourt());
		shotControlActor = new ShotControlActor(assets, 640f, tennisMatch, listener, tennisMatch.getLocalTennisMatchPlayer(), tennisCourtActor);
		shotControlActor.setPosition(getWidth() / 2 - shotControlActor.getWidth()/2, 0);
		shotControlActor.removeActorsAndReset();
		tennisCourtActor.setMatch(tennisMatch, this);
		// The court is centred and its top edge sits 640 units below the screen top; with height
		// 1920 and a court 800 high its y is 1920 - 800 - 640 = 480.
		tennisCourtActor.setPosition(getWidth() / 2 - tennisCourtActor.getWidth()/2, getHeight() - tennisCourtActor.getHeight() - 640f);
		addActor(tennisCourtActor);
		addActor(shotControlActor);

		if (interactive) {
			String headerText = null;

			if (tennisMatch instanceof SetTennisMatch) {
				SetTennisMatchConfigWithPlayers config = ((SetTennisMatch) tennisMatch).getConfig();
				final int sets = config.getTargetSets();
				final int games = config.getSetGames();
				final boolean suddenDeath = config.isDeuceSuddenDeath();
				// With 3 target sets, 6 set games and sudden death this ends in "- 3 Sets Race, 6
				// Game Sets, Sudden Death"; one set gives "1 Set Race" and no sudden death drops
				// the last part.
				headerText = "" + config.getMatchDescription() + " " + config.getLocation().getName() + "- " + sets + " " +
						((sets == 1) ? "Set" : "Sets") + " Race, " +
						games + " Game Sets" + (suddenDeath ? ", Sudden Death" : "");
			} else if (tennisMatch instanceof TutorialTennisMatch) {
				headerText = "Tennis Superstars Tutorial!";
			} else if (tennisMatch instanceof TrainingTennisMatch) {
				TrainingConfig config = ((TrainingTennisMatch) tennisMatch).getConfig();
				headerText = config.trainingType.getAttributeName() + ", " + config.trainingType.getTitle()
						+ " - Level " + config.level;
			}

			// Any other match type gets no header at all.
			if (headerText != null) {
				header = new SetTennisMatchHeader(assets, tennisMatch, this, headerText);
				header.setPosition(0, getHeight() - header.getHeight());
				addActor(header);
			}
		}

		// One copy of the same celebration effect per colour, all five started together by
		// startCelebParticles.
		List<Color> celebColorList = Lists.newArrayList(Color.WHITE, Color.BLACK, TennisAssets.BLUE, TennisAssets.RED, TennisAssets.GREEN);
		celebEffectActors = Lists.newArrayList();
		for (Color c : celebColorList) {
			ParticleEffect celebParticleEffect = new ParticleEffect();
			celebParticleEffect.load(Gdx.files.internal("particles/celeb"), assets.getTextureAtlas());
			// Only the first emitter is tinted, with a single RGB triple, so each copy gets one
			// solid colour; reset then restarts the effect from its initial state.
			celebParticleEffect.getEmitters().get(0).getTint().setColors(new float[]{c.r, c.g, c.b});
			celebParticleEffect.reset();

			final ParticleEffectActor celebEffectActor = new ParticleEffectActor(celebParticleEffect);
			// Parked just below the screen until startCelebParticles moves it above the top.
			celebEffectActor.setPosition(0, -80);
			addActor(celebEffectActor);
			celebEffectActors.add(celebEffectActor);
		}

		// Screenshot mode skips this whole block, so no menu, cheat, tip or message actors are
		// made.
		if (interactive && !Constants.SCREENSHOT_MODE) {
			TennisButton settings = new TennisButton(assets, 480f, 160f, "Menu") {
				@Override
				public void onTouchDown() {
					super.onTouchDown();

					onBack();
				}
			};
			// Aligned by its top-right corner to the right edge, 40 units below the top; the
			// buttons below line up leftward from its left edge.
			settings.setPosition(getWidth(), getHeight() - 40, Align.topRight);
			addActor(settings);

			if (tennisMatch instanceof SetTennisMatch) {
				final SetTennisMatch setTennisMatch = (SetTennisMatch)tennisMatch;

				// B and T score a point for the local or remote player and run afterPoint; L and W
				// set a cached winner and refresh the score, whose events reach onScoreChanged and
				// open the result popups.
				if (Constants.CHEATS) {
					setTennisMatch.getTennisCourt();
					final BeelineNinePatch p1Cheat = new BeelineNinePatch(assets.getClickButtonStyleAlwaysChecked(), 160f, 160f, "B") {
						@Override
						public void onTouchUp() {
							super.onTouchUp();

							setTennisMatch.getScore().addPoint(setTennisMatch.getLocalTennisMatchPlayer().getPlayer());
							setTennisMatch.afterPoint();
						}
					};
					// Each cheat button's right edge sits at the previous button's left edge,
					// minus 32 for the later ones; with width 1080 and a 480-wide Menu at x 600, B
					// spans 440 to 600 and T ends at 408.
					p1Cheat.setPosition(settings.getX(), getHeight() - 40, Align.topRight);
					addActor(p1Cheat);

					final BeelineNinePatch p2Cheat = new BeelineNinePatch(assets.getClickButtonStyleAlwaysChecked(), 160f, 160f, "T") {
						@Override
						public void onTouchUp() {
							super.onTouchUp();

							setTennisMatch.getScore().addPoint(setTennisMatch.getRemoteTennisMatchPlayer().getPlayer());
							setTennisMatch.afterPoint();
						}
					};
					p2Cheat.setPosition(p1Cheat.getX() - 32, getHeight() - 40, Align.topRight);
					addActor(p2Cheat);

					final BeelineNinePatch loseCheat = new BeelineNinePatch(assets.getClickButtonStyleAlwaysChecked(), 160f, 160f, "L") {
						@Override
						public void onTouchUp() {
							super.onTouchUp();

							setTennisMatch.getScore().setCachedWinner(setTennisMatch.getRemoteTennisMatchPlayer().getPlayer());
							setTennisMatch.getScore().refreshScoreAndFireEvents();
						}
					};
					loseCheat.setPosition(p2Cheat.getX() - 32, getHeight() - 40, Align.topRight);
					addActor(loseCheat);

					final BeelineNinePatch winCheat = new BeelineNinePatch(assets.getClickButtonStyleAlwaysChecked(), 160f, 160f, "W") {
						@Override
						public void onTouchUp() {
							super.onTouchUp();

							setTennisMatch.getScore().setCachedWinner(setTennisMatch.getLocalTennisMatchPlayer().getPlayer());
							setTennisMatch.getScore().refreshScoreAndFireEvents();
						}
					};
					winCheat.setPosition(loseCheat.getX() - 32, getHeight() - 40, Align.topRight);
					addActor(winCheat);
				}

				// Called by hand for the opening prompt; it also refreshes the court, and if the
				// loaded score already has a winner the result popups open straight away.
				onScoreChanged(Optional.of(setTennisMatch.getScore().getServer().getName() + " to serve, Play"));
			} else if (tennisMatch instanceof TutorialTennisMatch) {
				final TutorialTennisMatch tutorial = (TutorialTennisMatch)tennisMatch;

				TennisButton lastTip = new TennisButton(assets, 480f, 160f, "Show Last Tip") {
					@Override
					public void onTouchDown() {
						super.onTouchDown();

						// The tutorial may have no earlier stage, in which case nothing is shown.
						final Optional<AbstractPopup> popupOptional = tutorial.getPreviousStagePopup(assets, TennisMatchScreenContent.this);
						if (popupOptional.isPresent()) {
							final AbstractPopup popup = popupOptional.get();
							popup.clearAndAddButtons();
							showPopup(popup);
						}
					}
				};
				lastTip.setPosition(settings.getX() - 32, getHeight() - 40, Align.topRight);
				addActor(lastTip);
			}

			if (tennisMatch instanceof MultiplayerSetTennisMatch) {
				final MultiplayerSetTennisMatch multiplayerSetTennisMatch = (MultiplayerSetTennisMatch)tennisMatch;
				final List<MultiplayerMessageActor> messagesReceivedActors = Lists.newArrayList();
				final List<MultiplayerMessageActor> messagesSentActors = Lists.newArrayList();

				messageReceivedContract = new ModelAndActorVisibilityContract<MultiplayerMessage, MultiplayerMessageActor>(this,
						multiplayerSetTennisMatch.getMessagesReceived(), messagesReceivedActors) {
					@Override
					public void forEachEntity(MultiplayerMessageActor entity) {
						// Received messages stack downward under the header: with header y 1700
						// and actors 100 high, index 0 goes to 1600 and index 1 to 1500.
						entity.setPosition(0, header.getY() - (multiplayerSetTennisMatch.getMessagesReceived().indexOf(entity.getModel()) + 1) * entity.getHeight());
					}

					@Override
					public void onDeleteEntity(MultiplayerMessageActor entity) {

					}

					@Override
					public MultiplayerMessageActor createVisibleActor(MultiplayerMessage model) {
						return new MultiplayerMessageActor(assets, model);
					}
				};

				messageSentContract = new ModelAndActorVisibilityContract<MultiplayerMessage, MultiplayerMessageActor>(this,
						multiplayerSetTennisMatch.getMessagesToSend(), messagesSentActors) {
					@Override
					public void forEachEntity(MultiplayerMessageActor entity) {
						// Sent messages stack upward from the bottom edge: index 0 at one actor
						// height, index 1 at two.
						final float yPos = (multiplayerSetTennisMatch.getMessagesToSend().indexOf(entity.getModel()) + 1) * entity.getHeight();
						entity.setPosition(0, yPos);
					}

					@Override
					public void onDeleteEntity(MultiplayerMessageActor entity) {

					}

					@Override
					public MultiplayerMessageActor createVisibleActor(MultiplayerMessage model) {
						return new MultiplayerMessageActor(assets, model);
					}
				};
			}
		}

		// Registered last, so no score events reach this screen while it is still being built. The
		// opening onScoreChanged call above is made by hand instead.
		tennisMatch.getScore().addScoreChangeListener(this);

		// The shared camera zoom is reset to 1 before the game's onLoad hook runs.
		tennisGame.getCamera().zoom = 1;
		tennisGame.onLoad();
	}

	/**
	 * Moves every celebration effect from its parked spot to 80 units above the top edge and
	 * starts them all at once.
	 */
	public void startCelebParticles() {
		for (final ParticleEffectActor celebActor : celebEffectActors) {
			celebActor.setPosition(0, getHeight() + 80);
			celebActor.start();
		}
	}

	public void addCourtActorAction(Action action) {
		tennisCourtActor.addAction(action);
	}

	@Override
	public boolean shouldCancelBackgroundGame() {
		return interactive;
	}

	/**
	 * super.act runs first so actors and popups animate even while the match is paused.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		totalDelta += delta;

		// The match advances only with no popup open, or when a subclass lets popups run alongside
		// by returning false from popupsPauseGame.
		if (!hasPopup() || !popupsPauseGame()) {
			tennisMatch.act(delta);

			if (tennisMatch instanceof TutorialTennisMatch) {
				final TutorialTennisMatch tutorial = (TutorialTennisMatch)tennisMatch;

				// Polled on every unpaused frame; once a popup is shown, nextStage moves the
				// tutorial on so the same popup does not come back, and the open popup pauses the
				// match until closed.
				final Optional<AbstractPopup> popupOptional = tutorial.getPopup(assets, this);
				if (popupOptional.isPresent()) {
					final AbstractPopup popup = popupOptional.get();
					popup.clearAndAddButtons();
					showPopup(popup);

					tutorial.nextStage();
				}
			}
		}

		// Message actors are kept in step with their model lists every frame, even while a popup
		// pauses the match.
		if (messageReceivedContract != null) {
			messageReceivedContract.refresh();
			messageSentContract.refresh();
		}
	}

	/**
	 * Hook for subclasses; here any open popup stops tennisMatch.act.
	 */
	protected boolean popupsPauseGame() {
		return true;
	}

	@Override
	public void refresh() {
		tennisCourtActor.refresh();
	}

	@Override
	public void onScoreChanged(Optional<String> optionalText) {
		refresh();

		if (tennisMatch instanceof SetTennisMatch) {
			// A background match still refreshes and still reaches the winner check below; only
			// the quick text needs interactive.
			if (interactive && optionalText.isPresent()) {
				showQuickText(optionalText.get());
			}

			final SetTennisMatch setTennisMatch = (SetTennisMatch)tennisMatch;

			if (setTennisMatch.getScore().getWinner().isPresent()) {
				final Player matchWinner = setTennisMatch.getScore().getWinner().get();
				TennisMatchPlayer localPlayer = setTennisMatch.getLocalTennisMatchPlayer();
				TennisMatchPlayer remotePlayer = setTennisMatch.getRemoteTennisMatchPlayer();

				//single player games only
				if (!localPlayer.isAi() && remotePlayer.isAi()) {
					if (tennisMatch.getTennisTournamentMatch().isPresent()) {
						final TennisTournamentMatch match = (TennisTournamentMatch) tennisMatch.getTennisTournamentMatch().get();
						final TennisTournament tournament = match.getTennisTournament();
						// Finds the tournament entry whose player equals the configured human
						// player and submits its coins to the leaderboard for the tournament's
						// location.
						for (TennisTournament.PlayerWithResult result : tournament.getOrderedPlayersWithResult()) {
							final TennisTournamentConfig config = tournament.getConfig();
							if (result.getPlayer().equals(config.getHumanPlayerConfig().player)) {
								int score = result.getCoins();
								tennisGame.getPlatformUtils().submitToTournamentLeaderboard(tennisGame, config.getSetTennisMatchConfig().getLocation(), score);
							}
						}
					}

					final Player opponentPlayer = remotePlayer.getPlayer();
					final CoinAward coinAward = setTennisMatch.getScore().generatePlayerCoinAwards(setTennisMatch).get(localPlayer.getPlayer());
					// The player leaderboard is keyed by the opponent and gets the local player's
					// coins without the tournament part.
					tennisGame.getPlatformUtils().submitToPlayerLeaderboard(tennisGame, opponentPlayer, coinAward.getTotalCoinsExcludingTournament());
				}

				String title;
				if (localPlayer.getPlayer().equals(matchWinner)) {
					title = "You won!";
				} else {
					title = "You lost!";
				}

				final CoinsAwardedPopup popup = new CoinsAwardedPopup(assets, screen, tennisGame, this, title, setTennisMatch);
				// A disconnect is checked before a forfeit; either way the notice popup comes
				// first and its OK closes it and opens the coins popup, and none of these popups
				// can be cancelled.
				if (tennisMatch instanceof MultiplayerSetTennisMatch && ((MultiplayerSetTennisMatch)tennisMatch).isRemotePlayerDisconnected()) {
					PopupWithBody disconnectedPopup = new PopupWithBody(assets, this, getHeight() - 1600,
							"Opponent disconnected",
							"Your opponent has either lost connection or forfeited the match, congratulations, you won!") {
						@Override
						protected void onOk() {
							super.onOk();

							closePopup();
							showPopupCantCancel(popup);
						}
					};

					showPopupCantCancel(disconnectedPopup);
				} else if (tennisMatch instanceof MultiplayerSetTennisMatch && ((MultiplayerSetTennisMatch)tennisMatch).isRemotePlayerForfeited()) {
					PopupWithBody disconnectedPopup = new PopupWithBody(assets, this, getHeight() - 1600,
							"Opponent forfeited",
							"Your opponent has forfeited the match, congratulations, you won!") {
						@Override
						protected void onOk() {
							super.onOk();

							closePopup();
							showPopupCantCancel(popup);
						}
					};

					showPopupCantCancel(disconnectedPopup);
				} else {
					showPopupCantCancel(popup);
				}

				// The celebration runs whether the local player won or lost.
				startCelebParticles();
			}
		} else if (tennisMatch instanceof TrainingTennisMatch) {
			final TrainingTennisMatch trainingTennisMatch = (TrainingTennisMatch)tennisMatch;
			final TrainingFinishedPopup popup = new TrainingFinishedPopup(assets, tennisGame, this, trainingTennisMatch.getTennisCourt().getBottomPlayer().getPlayer(), trainingTennisMatch) {
				@Override
				protected void onOk() {
					screen.goBackOneContent();
				}
			};
			popup.clearAndAddButtons();

			showPopupCantCancel(popup);
		}
	}

	/**
	 * The text is hidden at once, centred 256 units above the middle, then over 1.25 seconds
	 * slides 24 units down while fading in for 0.25 seconds; after a 0.75 second delay it fades
	 * out over 0.25, so it is invisible from 1.0 seconds and removed at 1.25.
	 */
	private void showQuickText(String text) {
		QuickText title = new QuickText(assets, text);

		final float x = getWidth() / 2;
		final float y = getHeight() / 2 + 256;
		title.addAction(Actions.sequence(Actions.fadeOut(0),
				Actions.moveToAligned(x, y, Align.center),
				Actions.parallel(Actions.moveToAligned(x, y-24, Align.center, 1.25f), Actions.fadeIn(0.25f), Actions.sequence(Actions.delay(0.75f, Actions.fadeOut(0.25f)))),
				Actions.removeActor()));
		addActor(title);
	}

	public ShotControlActor getShotControlActor() {
		return shotControlActor;
	}

	public boolean isInteractive() {
		return interactive;
	}

	/**
	 * Keeps touches meant for a popup from also steering shots underneath it.
	 */
	@Override
	protected void onPopupOpened() {
		removeListener(listener);
	}

	@Override
	protected void onPopupClosed() {
		// Only an interactive match had the listener to begin with.
		if (interactive) {
			addListener(listener);
		}
	}

	@Override
	public void onBack() {
		if (hasPopup()) {
			getPopup().onBack();
		} else {
			// The pause menu offers Resume, Quit except in multiplayer, and Forfeit only for set
			// matches whose court has a human player.
			OptionsPopup optionsPopup = new OptionsPopup(assets, tennisMatch, this, "Game Paused") {
				@Override
				protected List<Actor> getButtons(TennisAssets assets) {
					List<Actor> buttons = Lists.newArrayList();

					TennisButton resume = new TennisButton(assets, 300f, 200f, "Resume") {
						@Override
						public void onTouchUp() {
							super.onTouchUp();

							close();
						}
					};
					buttons.add(resume);

					final TennisButton quit = new TennisButton(assets, 300f, 200f, "Quit") {
						@Override
						public void onTouchUp() {
							super.onTouchUp();

							// The pause menu is closed without animation before the confirmation
							// opens, so the two popups are never shown together.
							closePopupNoAnimation();
							refresh();

							String body;
							// The wording depends on the match type: set matches can be resumed
							// later, training sessions cannot.
							if (tennisMatch instanceof SetTennisMatch) {
								body = "Are you sure you want to quit?\n\nYou can resume this match later.";
							} else if (tennisMatch instanceof TrainingTennisMatch) {
								body = "Are you sure you want to quit?\n\nYou will not be able to resume this training session.";
							} else {
								body = "Are you sure you want to quit?";
							}

							showPopup(new YesNoPopup(assets, TennisMatchScreenContent.this, 800, "Quit?", body) {
								@Override
								protected void onYes() {
									close();
									// Yes closes the confirmation and leaves the match screen.
									screen.goBackOneContent();
								}

								@Override
								protected void onNo() {
									close();
								}

								@Override
								public void onBack() {
									close();
								}
							});
						}
					};
					if (!(tennisMatch instanceof MultiplayerSetTennisMatch)) {
						buttons.add(quit);
					}

					if (tennisMatch instanceof SetTennisMatch) {
						if (tennisMatch.getTennisCourt().hasHumanPlayer()) {
							final SetTennisMatch setTennisMatch = (SetTennisMatch) tennisMatch;

							final TennisButton forfeit = new TennisButton(assets, 450f, 200f, "Forfeit") {
								@Override
								public void onTouchUp() {
									super.onTouchUp();

									closePopupNoAnimation();
									refresh();

									showPopup(new YesNoPopup(assets, TennisMatchScreenContent.this, 800, "Forfeit?", "Are you sure you want to forfeit this match?") {
										@Override
										protected void onYes() {
											close();
											// Forfeiting is reached only after both the pause menu
											// and this confirmation.
											forfeit(setTennisMatch);
										}

										@Override
										protected void onNo() {
											close();
										}

										@Override
										public void onBack() {
											close();
										}
									});
								}
							};
							buttons.add(forfeit);
						}
					}

					return buttons;
				}

				@Override
				public void onBack() {
					close();
				}
			};
			showPopup(optionsPopup);
		}
	}

	/**
	 * The local player is marked as forfeiting before afterForfeit runs, so whatever afterForfeit
	 * does sees the forfeit already recorded.
	 */
	private void forfeit(SetTennisMatch setTennisMatch) {
		setTennisMatch.forceForfeit(setTennisMatch.getLocalTennisMatchPlayer());
		setTennisMatch.afterForfeit();
	}

	/**
	 * A label with a black copy behind it as a drop shadow, on a button nine-patch tinted with the
	 * court colour darkened halfway to black at 85% alpha.
	 */
	private class QuickText extends BeelineGroup {
		public QuickText(TennisAssets assets, String text) {
			final BeelineLabel titleText = new BeelineLabel(text, assets.getSkin());
			titleText.setFontScale(1.5f);
			titleText.setSize(titleText.getPrefWidth(), titleText.getPrefHeight());

			final BeelineLabel titleTextBack = new BeelineLabel(text, assets.getSkin());
			titleTextBack.setColor(Color.BLACK);
			titleTextBack.setFontScale(titleText.getFontScaleX());
			titleTextBack.setSize(titleTextBack.getPrefWidth(), titleTextBack.getPrefHeight());

			// The background is padded 80 wide and 32 tall around the label; a 400 by 60 label
			// gives a 480 by 92 group.
			final BeelineNinePatch back = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.BUTTON),
					titleText.getWidth()+80, titleText.getHeight() + 32);
			Color color = new Color(tennisMatch.getConfig().getLocation().getCourtColor()).lerp(Color.BLACK, 0.5f);
			back.setColor(color);
			back.getColor().a = 0.85f;
			addActor(back);

			// The black copy is added before the main label so it is drawn underneath.
			addActor(titleTextBack);
			addActor(titleText);

			setWidth(back.getWidth());
			setHeight(back.getHeight());
			titleText.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
			// The shadow is offset 8 right and 8 down from the centred label, so it must be placed
			// after the label.
			titleTextBack.setPosition(titleText.getX() + 8, titleText.getY() - 8);
		}
	}

	public TennisCourtActor getTennisCourtActor() {
		return tennisCourtActor;
	}

	/**
	 * Interactive screens always play sound; a background match plays it only during its first 6
	 * seconds of act time.
	 */
	public boolean shouldPlaySound() {
		return interactive || totalDelta < 6;
	}

	/**
	 * Touches starting at or below this y are ignored by the drag listener.
	 */
	public void setyTouchMinimum(float yTouchMinimum) {
		this.yTouchMinimum = yTouchMinimum;
	}
}
