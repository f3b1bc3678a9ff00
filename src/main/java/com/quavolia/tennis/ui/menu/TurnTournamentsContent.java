/*
 * Shows the career's tournaments for the current turn, one row per tour group, and offers to play
 * or simulate the next unfinished tournament or to move on to the next turn. refresh rebuilds the
 * table every time it runs. The next unfinished tournament pops in with an elastic scale, while
 * the other tournaments are shrunk and faded. The button set is chosen from the career state: a
 * Play/Simulate button while an unfinished tournament remains, otherwise a Next Turn button that
 * steps back to the previous content.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.IconTennisButton;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;
import java.util.Map;

class TurnTournamentsContent extends AbstractTennisScreenContent
{
	private Table layoutTable;
	private TennisAssets assets;
	private MenuScreen menuScreen;
	private TennisGame tennisGame;
	private TourStateCareer career;

	TurnTournamentsContent(TennisAssets assets, MenuScreen menuScreen,
						   TennisGame tennisGame, TourStateCareer career)
	{
		super(assets, menuScreen, BreadcrumbBehaviour.STANDARD, career.getCurrentYearAndSeason());
		this.assets = assets;
		this.menuScreen = menuScreen;
		this.tennisGame = tennisGame;
		this.career = career;
	}

	@Override
	public void refresh()
	{
		super.refresh();
		// Removes the previous table so that repeated refreshes do not stack tables on top of each
		// other.
		if (layoutTable != null)
		{
			layoutTable.remove();
		}
		layoutTable = new Table();
		layoutTable.setSize(layoutTable.getPrefWidth(), layoutTable.getPrefHeight());
		// Fetched once before the loop so that every row is compared against the same tournament.
		Optional<TennisTournament> nextTournament = career.getNextTournamentUnfinished();
		for (Map.Entry<TourGroup, TennisTournament> entry : career.getCurrentTournaments().entrySet())
		{
			// Tour groups whose tournament is null get no row.
			if (entry.getValue() != null)
			{
				final TennisTournament tournament = entry.getValue();
				TournamentGroup group = new TournamentGroup(assets, tennisGame, menuScreen, career,
						tournament);
				// Centres the origin and turns on transform so that scaling shrinks the group
				// around its middle rather than its bottom-left corner.
				group.setOrigin(group.getWidth() / 2f, group.getHeight() / 2f);
				group.setTransform(true);
				// Only when an unfinished tournament exists and this row is a different one does
				// the row drop to 0.95 scale and 0.4 alpha. When no unfinished tournament exists,
				// neither branch runs and every row stays at full size and fully opaque.
				if (nextTournament.isPresent() && !nextTournament.get().equals(tournament))
				{
					group.addAction(Actions.scaleTo(.95f, .95f, 5f));
					group.setScale(.95f);
					group.getColor().a = .4f;
				}
				else if (nextTournament.isPresent())
				{
					// The row snaps to 0.95, then springs back to full size over 2 seconds with an
					// elastic ease.
					group.addAction(
							Actions.sequence(
									Actions.scaleTo(.95f, .95f),
									Actions.scaleTo(1f, 1f, 2f, Interpolation.elasticOut)));
				}
				layoutTable.add(group).padTop(16f).padBottom(16f).row();
			}
		}
		addActor(layoutTable);
		// Centred horizontally and 32 px above the vertical middle.
		layoutTable.setPosition(getWidth() / 2f, getHeight() / 2f + 32f);
		clearAndAddButtons();
	}

	@Override
	protected List<Actor> getButtons(TennisAssets assets)
	{
		List<Actor> buttons;
		if (career.getNextTournamentUnfinished().isPresent())
		{
			final TennisTournament tournament = career.getNextTournamentUnfinished().get();
			Actor back = createBackButton(assets);

			// The label depends on entry: "Play" if the career player is among the tournament's
			// players, "Simulate" otherwise.
			IconTennisButton.NextButton next = new IconTennisButton.NextButton(assets,
					tournament.getPlayers().contains(career.getCareerPlayer()) ?
							"Play\nTournament" : "Simulate\nTournament")
			{
				@Override
				protected void onTouchUp()
				{
					super.onTouchUp();
					// The lambda ignores its argument and always supplies this career.
					TurnTournamentsContent.this.menuScreen
							.setTournamentContent((g) -> career, tournament);
				}
			};
			next.setWidth(720f);
			buttons = Lists.newArrayList(back, next);
		}
		else
		{
			buttons = Lists.newArrayList(
					new IconTennisButton.NextButton(assets, "Next Turn")
					{
						@Override
						protected void onTouchUp()
						{
							super.onTouchUp();
							// Stepping back comes first, so getScreenContent returns the content
							// now showing. animate runs only when that content is the career home.
							menuScreen.goBackOneContent();
							if (TurnTournamentsContent.this.menuScreen
									.getScreenContent() instanceof CareerHomeContent)
							{
								CareerHomeContent content = (CareerHomeContent) TurnTournamentsContent.this.menuScreen
										.getScreenContent();
								content.animate();
							}
						}
					});
		}

		return buttons;
	}
}
