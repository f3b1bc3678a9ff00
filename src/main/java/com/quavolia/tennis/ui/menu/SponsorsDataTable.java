/*
 * Lays out a table with one row per sponsor, padded with empty rows up to a minimum count. Each
 * row has three fixed-size cells: a name group, a requirements group, and a button. A row is faded
 * when its sponsor is present, unsigned, and the career player does not meet its requirements. The
 * button reads "Sign" for an unsigned sponsor and "View" for a signed sponsor or an empty row;
 * tapping it opens a SponsorViewPopup for that row's optional sponsor. Subclasses supply the
 * contract-length text shown under each sponsor name.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.tours.Sponsor;
import com.quavolia.tennis.gamemodel.tours.SponsorEffect;
import com.quavolia.tennis.gamemodel.tours.SponsorRequirement;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.StandardTennisButton;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;

public abstract class SponsorsDataTable extends TennisDataTable {

	/**
	 * Alpha applied to a faded row's foreground actors; the cell background keeps full alpha.
	 */
	private static final float FADED = 0.3f;
	
	public SponsorsDataTable(TennisAssets assets, CareerSponsorsContent content, TourStateCareer career, List<Sponsor> sponsors, int minRows) {
		// For example, 2 sponsors with minRows 4 give 4 rows, and rows 2 and 3 hold
		// Optional.absent().
		int rows = Math.max(sponsors.size(), minRows);
		for (int i = 0; i < rows; i++) {
			Optional<Sponsor> sponsor;
			if (i < sponsors.size()) {
				sponsor = Optional.of(sponsors.get(i));
			} else {
				sponsor = Optional.absent();
			}
			// Signed sponsors are never faded, even if their requirements are no longer met.
			boolean faded = sponsor.isPresent() && !sponsor.get().getSignedPlayer().isPresent()
					&& !sponsor.get().isRequirementsMetForPlayer(career, career.getCareerPlayer());
			
			SponsorNameGroup sponsorNameGroup = new SponsorNameGroup(assets, career, sponsor, faded);
			addTennisCell(sponsorNameGroup);
			SponsorRequirementsGroup sponsorRequirementsGroup = new SponsorRequirementsGroup(assets, career, sponsor, faded);
			addTennisCell(sponsorRequirementsGroup);
			
			// Final copy so the anonymous button below can capture this row's sponsor.
			final Optional<Sponsor> optional = sponsor;
			// The button takes the requirements cell's height (200), so all three cells in the row
			// are the same height.
			StandardTennisButton button = new StandardTennisButton(assets, 240, sponsorRequirementsGroup.getHeight(), sponsor.isPresent() && !sponsor.get().getSignedPlayer().isPresent() ? "Sign" : "View") {
				@Override
				public void onTouchUp() {
					super.onTouchUp();
					// Disabled buttons still receive the touch but open no popup.
					if (!isDisabled()) {
						content.showPopup(new SponsorViewPopup(assets, content, PlayerHelper.getPerfectPlayer(), career, optional));
					}
				}
				
			};
			addTennisCell(button);
			
			row();
		}
		// Sizes the table to its preferred size after every row is added, so parents can place it
		// using getWidth and getHeight.
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}
	
	/**
	 * Returns the text shown under a sponsor's name in its row.
	 */
	protected abstract String getContractDescription(Sponsor sponsor);
	
	private class SponsorNameGroup extends BeelineGroup {
		public SponsorNameGroup(TennisAssets assets, TourStateCareer career, Optional<Sponsor> sponsorOptional, boolean faded) {
			// Present sponsors use their location's colour; empty rows use dark gray.
			Color cellColour = sponsorOptional.isPresent() ? sponsorOptional.get().getLocation().getColor() : Color.DARK_GRAY;
			BeelineNinePatch back = createSponsorCell(assets, 760, "");
			back.getLabel().setFontScale(0.7f);
			back.getLabel().setAlignment(Align.left);
			back.setColor(cellColour);
			addActor(back);
			
			// The group takes the background's 760 x 200 size, so the offsets below are measured
			// inside that box.
			setWidth(back.getWidth());
			setHeight(back.getHeight());
			if (sponsorOptional.isPresent()) {
				Sponsor sponsor = sponsorOptional.get();
				// Text starts at x = 240, leaving the left part of the cell for the location card.
				int x = 240;
				BeelineLabel name = new BeelineLabel(sponsor.getName(), assets.getSkin());
				name.setFontScale(0.8f);
				name.setPositionAndResize(x, getHeight() - 8, Align.topLeft);
				addActor(name);
				
				BeelineLabel lengthDescription = new BeelineLabel(getContractDescription(sponsor), assets.getSkin());
				lengthDescription.setFontScale(0.7f);
				lengthDescription.getColor().a = 0.3f;
				// After a top-left placement, name.getY() is the name's bottom edge, so the
				// description starts 8 below the name.
				lengthDescription.setPositionAndResize(x, name.getY() - 8, Align.topLeft);
				addActor(lengthDescription);
				
				// Effect descriptions are joined with newlines; the isBlank check keeps a newline
				// from being added before the first entry.
				String effectsString = "";
				for (SponsorEffect effect : sponsor.getSponsorEffects()) {
					if (!StringUtils.isBlank(effectsString)) {
						effectsString += "\n";
					}
					effectsString += effect.getDescription();
				}
				BeelineLabel effects = new BeelineLabel(effectsString, assets.getSkin());
				effects.setFontScale(0.6f);
				effects.setPositionAndResize(x, 8, Align.bottomLeft);
				addActor(effects);
				
				// The card is built 144 x 300 (1.5 * 200) and scaled by 1 / 1.9, which draws it at
				// about 76 x 158.
				float shrinkFactor = 1.9f;
				float locationCardWidth = 144;
				float locationCardHeight = getHeight() * 1.5f;
				LocationCard location = new LocationCard(assets, null, locationCardWidth, locationCardHeight, sponsor.getLocation());
				// A bottom-left origin with transform enabled makes the scale shrink the card
				// toward its bottom-left corner.
				location.setOrigin(0, 0);
				location.setTransform(true);
				location.setScale(1f / shrinkFactor);
				// Alignment uses the unscaled height of 300, so the bottom lands at 180 - 150 =
				// 30, and the scaled top reaches about 188 in the 200-high cell.
				location.setPosition(80f, getHeight() / 2f + 80f, Align.left);
				location.getSurfaceLabel().remove();	// don't need surface name
				addActor(location);
				
				if (faded) {
					name.getColor().a = FADED;
					lengthDescription.getColor().a = FADED;
					effects.getColor().a = FADED;
					location.getColor().a = FADED;
				}
			}
			
		}
		
		
	}
	
	/**
	 * Cell of a row listing the sponsor's requirements top to bottom, each with a tick or cross.
	 */
	private class SponsorRequirementsGroup extends BeelineGroup {
		public SponsorRequirementsGroup(TennisAssets assets, TourStateCareer career, Optional<Sponsor> sponsorOptional, boolean faded) {
			Color cellColour = sponsorOptional.isPresent() ? sponsorOptional.get().getLocation().getColor() : Color.DARK_GRAY;
			// Same 200 height as the name cell, but 320 wide.
			BeelineNinePatch back = createSponsorCell(assets, 320, "");
			back.getLabel().setFontScale(0.7f);
			back.getLabel().setAlignment(Align.left);
			back.setColor(cellColour);
			addActor(back);
			
			setWidth(back.getWidth());
			setHeight(back.getHeight());
			
			if (sponsorOptional.isPresent()) {
				SponsorRequirementGroup lastRequirementGroup = null;
				// Requirements stack downward: the first starts 8 below the top, and each next one
				// starts 8 below the previous group's bottom edge.
				for (SponsorRequirement requirement : sponsorOptional.get().getSponsorRequirements()) {
					SponsorRequirementGroup requirementGroup = new SponsorRequirementGroup(assets, career, requirement, back.getWidth(), faded);
					requirementGroup.setPosition(8, lastRequirementGroup == null ? getHeight() - 8 : lastRequirementGroup.getY() - 8, Align.topLeft);
					addActor(requirementGroup);
					lastRequirementGroup = requirementGroup;
				}
				if (!sponsorOptional.get().getSignedPlayer().isPresent() && faded) {
				}
			}			
		}
		
		private class SponsorRequirementGroup extends BeelineGroup {
			
			public SponsorRequirementGroup(TennisAssets assets, TourStateCareer career, SponsorRequirement requirement, float width, boolean faded) {
				// Checked for each requirement on its own, so one row can show ticks and crosses
				// together.
				boolean met = requirement.isRequirementMetForPlayer(career, career.getCareerPlayer());

				int labelX = 56;
				BeelineLabel label = new BeelineLabel(requirement.getShortDescription(), assets.getSkin());
				label.setFontScale(0.7f);
				// Wrapping with a fixed width makes getPrefHeight account for line breaks, so the
				// label's height grows with long descriptions.
				label.setWrap(true);
				label.setWidth(width - labelX);
				label.setHeight(label.getPrefHeight());
				label.setPosition(labelX, 0, Align.bottomLeft);
				addActor(label);
				
				int imgWidth = 48;
				BeelineActor imgActor = new BeelineActor(assets.createSprite(met ? AssetPath.TICK : AssetPath.CROSS), imgWidth, imgWidth);
				// The icon's top lines up with the label's top edge.
				imgActor.setPosition(0, label.getHeight(), Align.topLeft);
				addActor(imgActor);
				
				// Only the label fades; the tick or cross icon keeps full alpha.
				if (faded) {
					label.getColor().a = FADED;
				}
				setWidth(width);
				// The group's height equals the label's height, which the parent uses to place the
				// next requirement.
				setHeight(label.getHeight());
				
				
				
			}
			
		}
		
	}
	
	

}
