/*
 * Lets the user pick a human player and a computer player for a single match, plus the tour gender
 * when the config is editable, then hands the config to the match-setup screen. Both pickers read
 * and write the shared config and use the tour state for its current gender. A gender change
 * rebuilds both pickers from the new state. Each picker checks its choice against the other picker
 * and shifts to a neighbour in tour order to avoid picking the same player twice.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TourStateProvider;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerConfig;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayers;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourState;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.IconTennisButton;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisButton;
import com.quavolia.tennis.util.Constants;

import java.util.ArrayList;
import java.util.ListIterator;

class TwoPlayerPickersContent extends AbstractTennisScreenContent
{
	private final TennisAssets assets;
	private final TourStateProvider tourStateProvider;
	private final SetTennisMatchConfigWithPlayers config;
	private final float width;
	private PlayerPicker player1Picker, player2Picker;
	private final TourGenderOptionPicker genderPicker;

	TwoPlayerPickersContent(TennisAssets assets,
							MenuScreen menuScreen,
							TourStateProvider tourStateProvider,
							SetTennisMatchConfigWithPlayers config,
							boolean canStartGame,
							String title,
							float width,
							float height)
	{
		super(assets, menuScreen, BreadcrumbBehaviour.TEMPORARY, title);
		this.assets = assets;
		this.tourStateProvider = tourStateProvider;
		this.config = config;
		this.width = width;
		setWidth(width);
		setHeight(height);

		// Must run before the gender picker is built, because that picker's width and position are
		// read from the player pickers.
		rebuildPlayerPickers();

		genderPicker = new TourGenderOptionPicker(assets, config.isEditable(),
				player1Picker.getCardWidth(), config.getTourGender())
		{
			@Override
			protected void onValueSelected(TourGender value)
			{
				config.setTourGender(value);
				rebuildPlayerPickers();
			}
		};
		genderPicker.setPosition(getWidth()/2f, player2Picker.getY() + player2Picker.getHeight()+48f,
				Align.bottom);

		// With a non-editable config the gender picker is created but never added, so the gender
		// cannot change.
		if (config.isEditable())
		{
			addActor(genderPicker);
		}

		clearAndAddButtons();

		if (Constants.CHEATS)
		{
			// Toggles whether player 1 is AI-controlled.
			TennisButton cheatButton = new TennisButton(assets, 100f, 100f, "W")
			{
				@Override
				public void onTouchUp()
				{
					super.onTouchUp();
					player1Picker.setAi(!player1Picker.isAi());
				}
			};
			addActor(cheatButton);
		}
	}

	@Override
	protected ArrayList<Actor> getButtons(TennisAssets assets)
	{
		IconTennisButton.NextButton startGame =
				new IconTennisButton.NextButton(assets)
				{
					@Override
					public void onTouchUp()
					{
						super.onTouchUp();
						// The title label's current text is passed on as the next screen's title.
						TwoPlayerPickersContent.this.getScreen().setMatchConfigContentForSingleMatch(
								config,
								tourStateProvider,
								config.isEditable(),
								TwoPlayerPickersContent.this.getTitleLabel().getText().toString());
					}
				};

		return Lists.newArrayList(createBackButton(assets), startGame);
	}

	private void rebuildPlayerPickers()
	{
		// Old pickers are taken off the stage before being replaced, so a gender change leaves no
		// stale pickers behind.
		if (player1Picker != null)
		{
			player1Picker.remove();
		}
		if (player2Picker != null)
		{
			player2Picker.remove();
		}

		// Held in a final local so that both pickers' getTourState overrides return the state for
		// the gender in effect at this rebuild.
		final TourState tourState =
				tourStateProvider.getTourState(config.getTourGender());

		String p2Title;
		if (config.isEditable())
		{
			p2Title = "Pick Computer Player";
		}
		else
		{
			p2Title = "Computer Player";
		}
		// Built before player1Picker, but its duplicate check reads the player1Picker field only
		// when a selection happens, so it sees whichever picker is current at that moment.
		player2Picker = new PlayerPicker(assets, tourState, config.getPlayer2Config(),
				p2Title, true, config.isEditable(), width)
		{
			@Override
			TourState getTourState()
			{
				return tourState;
			}

			@Override
			PlayerConfig getPlayerConfig()
			{
				return config.getPlayer2Config();
			}

			@Override
			protected Player transformSelectedValue(Player selected)
			{
				return findNewPlayerIfDuplicate(getTourState(), player1Picker,
						selected);
			}
		};

		String player1Title = config.isEditable() ? "Pick Human Player" :
				"Human Player";
		player1Picker = new PlayerPicker(assets, tourState,
				config.getPlayer1Config(), player1Title, false, config.isEditable(), width)
		{
			@Override
			TourState getTourState()
			{
				return tourState;
			}

			@Override
			PlayerConfig getPlayerConfig()
			{
				return config.getPlayer1Config();
			}

			@Override
			protected Player transformSelectedValue(Player selected)
			{
				return findNewPlayerIfDuplicate(getTourState(), player2Picker,
						selected);
			}

		};


		// Player 1 sits at y 480, and player 2 is stacked 48 px above it (scene2d's y axis points
		// up).
		player1Picker.setPosition(0, 480);
		addActor(player1Picker);

		player2Picker.setPosition(0, player1Picker.getY() + player1Picker.getHeight() + 48f);
		addActor(player2Picker);

		// Deferred through postRunnable, so it runs later on the render thread, after this rebuild
		// returns. Sounds are switched on only after the default selection is made.
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// Index 32 is the 33rd player in tour order, so the list must hold at least 33
				// players or get throws.
				Player defaultPlayer = tourState.getAllPlayersOrderedByTour().get(32);
				player2Picker.setSelected(defaultPlayer);
				player1Picker.turnSoundOn();
				player2Picker.turnSoundOn();
			}
		});

	}

	/**
	 * If the selected player equals the other picker's selection, returns the player that follows it
	 * in tour order instead (or the one before it when it is the last); otherwise returns the selected player.
	 */
	private Player findNewPlayerIfDuplicate(TourState tourState,
											PlayerPicker otherPlayerPicker,
											Player selectedPlayer)
	{
		// A null selection, a missing other picker or a non-duplicate choice returns the selection
		// unchanged. So does a player that is not in the tour list, because the loop falls
		// through.
		if (selectedPlayer != null && otherPlayerPicker != null
				&& selectedPlayer.equals(otherPlayerPicker.getSelected()))
		{
			ListIterator<Player> iterator =
					tourState.getAllPlayersOrderedByTour().listIterator();
			while (iterator.hasNext())
			{
				Player next = iterator.next();
				if (next.equals(selectedPlayer))
				{
					// Example: with the order [A, B, C], picking B while the other picker holds B
					// returns C. Picking C while the other holds C returns B.
					if (iterator.hasNext())
					{
						return iterator.next();
					}
					// if the player is at the end, then just return the one before it
					iterator.previous();
					// The first previous() returns the element that next() just returned, so this
					// second call yields the player before it.
					return iterator.previous();
				}
			}
		}

		return selectedPlayer;
	}

	/**
	 * Left empty: the pickers are rebuilt only when the gender changes.
	 */
	@Override
	public void refresh()
	{

	}
}
