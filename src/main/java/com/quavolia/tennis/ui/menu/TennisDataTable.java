/*
 * Table base class and static factories that give menu tables a uniform look. addTennisCell adds
 * an actor at its current fixed size with standard padding. The factories build nine-patch cells
 * on the square asset: header, text, and empty cells are 80 tall, and sponsor cells are 200 tall.
 * PlayerCell pairs a tour-coloured name cell with a nationality flag and keeps both sized
 * together. The rank cells use an always-checked click style, and the popup variant opens a player
 * card when tapped.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.tours.TourState;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.tennismatch.ActorPopup;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineNinePatch;

public class TennisDataTable extends Table {
	/**
	 * Side padding per cell; the bottom padding is twice this value.
	 */
	private float pad = 4f;

	/**
	 * The cell is locked to the actor's current size, so the actor must be sized before it is
	 * added. Padding is 4 left and right, 8 below.
	 */
	public Cell addTennisCell(Actor actor) {
		return super.add(actor).padLeft(pad).padRight(pad).padBottom(pad * 2)
				.width(actor.getWidth()).height(actor.getHeight()).align(Align.center);
	}

	/**
	 * A plain cell from createCell, then recoloured with the header colour.
	 */
	public static BeelineNinePatch createHeaderCell(TennisAssets assets,
			float width, String text, int pixelOffset) {
		BeelineNinePatch actor = createCell(assets, width, text, pixelOffset);
		actor.setColor(TennisAssets.TABLE_HEADER_COLOUR);
		return actor;
	}

	public static BeelineNinePatch createCell(TennisAssets assets, float width,
			String text, int pixelOffset) {
		BeelineNinePatch actor = new BeelineNinePatch(
				assets.createNinePatchStyle(AssetPath.SQUARE), width, 80, text);
		actor.setColor(TennisAssets.DARK_GRAY);
		// Shifts the text by 8 * pixelOffset through the button style; PlayerCell passes 8, which
		// gives 64, the same as its flag's width.
		assets.setXOffsetForButtonStyle(actor.getStyle(), 8 * pixelOffset);

		return actor;
	}

	public static BeelineNinePatch createSponsorCell(TennisAssets assets,
			float width, String text) {
		// Unlike createCell, this sets no text offset.
		BeelineNinePatch actor = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), width, 200, text);
		actor.setColor(TennisAssets.DARK_GRAY);
		return actor;
	}
	
	public static BeelineNinePatch createEmptyCell(TennisAssets assets, float width) {
		BeelineNinePatch actor = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), width, 80);
		actor.setColor(TennisAssets.DARK_GRAY);
		return actor;
	}
	
	public static Actor createPlayerCell(TennisAssets assets,
			TourStateCareer career, Player player, float width, float height, String text) {
		return new PlayerCell(assets, career, player, width, height, text);
	}

	/**
	 * Group with a name cell and a flag on its left; the width and height overrides keep the
	 * background and the flag matched to the group's size.
	 */
	public static class PlayerCell extends BeelineGroup {

		private final BeelineNinePatch actor;
		private final FlagGroup flag;

		protected PlayerCell(TennisAssets assets, final TourStateCareer career, final Player player,
				float width, float height, String text) {
			// Both fields are set before the setWidth and setHeight calls below, because those
			// overrides use both fields.
			actor = createCell(assets, width, text, 8);
			actor.getLabel().setFontScale(0.8f);
			actor.getLabel().setAlignment(Align.left);
			actor.setColor(career.getTour(player).getColor());
			// The career player's own name is shown in yellow.
			if (career.getCareerPlayer().equals(player)) {
				actor.getLabel().setColor(TennisAssets.YELLOW);
			}
			actor.setHeight(height);
				
			flag = new FlagGroup(assets, player.getNationality(), 64f);
			
			addActor(actor);
			setWidth(actor.getWidth());
			setHeight(actor.getHeight());
			addActor(flag);
		}

		@Override
		public void setHeight(float height) {
			super.setHeight(height);
			actor.setHeight(height);
			// Keeps the 64-wide flag at the left edge and centred vertically after each height
			// change.
			flag.setPosition(0, getHeight() / 2f, Align.left);
		}
		
		@Override
		public void setWidth(float width) {
			super.setWidth(width);
			actor.setWidth(width);
		}
		
		@Override
		public void setColor(Color color) {
			// Recolours only the background cell; the group's own colour and the flag are left
			// unchanged.
			actor.setColor(color);
		}

	}

	public static BeelineNinePatch createRankCell(TennisAssets assets,
			String text) {
		return new BeelineNinePatch(assets.getClickButtonStyleAlwaysChecked(),
				96, 80, text) {
			@Override
			public void onTouchUp() {
				super.onTouchUp();

			}
		};
	}

	public static BeelineNinePatch createRankPopupCell(
			final TennisAssets assets,
			final AbstractTennisScreenContent careerHomeContent,
			final Player player, final TourState career, String text) {
		return new BeelineNinePatch(assets.getClickButtonStyleAlwaysChecked(),
				96, 80, text) {
			@Override
			public void onTouchUp() {
				super.onTouchUp();
				// The player card is coloured by the player's tour and shows their current ranking
				// in the given tour state.
				careerHomeContent.showPopup(new ActorPopup(assets,
						careerHomeContent, "Player Info", new PlayerCard(
								assets, career.getTour(player).getColor(),
								career.getRanking(player), player)));
			}
		};
	}

}
