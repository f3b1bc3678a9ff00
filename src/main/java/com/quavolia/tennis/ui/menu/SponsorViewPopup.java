/*
 * Shows one sponsor in a speech-bubble popup, or a general guide to sponsors when no sponsor is
 * given. The static getBody builds the text before the superclass is built, and getButtons picks
 * buttons by the same sponsor state: signed, unsigned with requirements met, or unsigned with
 * requirements unmet. The constructor stores its fields and only then calls clearAndAddButtons,
 * because getButtons reads sponsorOptional and career. "Sign Deal" signs the career player and
 * refreshes the owning content; if the signing throws TooManySponsorsException, a second popup
 * shows that exception's title and body.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.TooManySponsorsException;
import com.quavolia.tennis.gamemodel.tours.Sponsor;
import com.quavolia.tennis.gamemodel.tours.SponsorEffect;
import com.quavolia.tennis.gamemodel.tours.SponsorRequirement;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.StandardTennisButton;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.tennismatch.SpeechBubblePopup;
import com.quavolia.tennis.util.Constants;
import com.quavolia.tennis.util.TennisUtils;

import java.util.List;

class SponsorViewPopup extends SpeechBubblePopup {

	/**
	 * The owning screen content, used by the buttons to close this popup, refresh after signing,
	 * or show the error popup.
	 */
	private CareerSponsorsContent content;
	private TourStateCareer career;
	private Optional<Sponsor> sponsorOptional;
	
	/**
	 * Static because its result is passed into the super(...) call, where no instance method or
	 * field can be used yet.
	 */
	private static String getBody(TourStateCareer career, Optional<Sponsor> sponsorOptional) {
		String body;
		if (sponsorOptional.isPresent()) {
			Sponsor sponsor = sponsorOptional.get();
			int length = sponsor.getTournamentsContractLength();
			String name = sponsor.getName();
			String location = sponsor.getLocation().getName();
			// The signed check comes first, so a signed sponsor shows its contract text even if
			// the player no longer meets its requirements.
			if (sponsor.getSignedPlayer().isPresent()) {
				int remaining = sponsor.getTournamentsRemaining();
				body = "Hello, we are proud to be representing you at "
					+ location 
					+".  We continue to provide you with the agreed benefits during the remaining " + remaining
					+ " " + location + TennisUtils.getPlural(remaining, " tournament") + " left on our contract.\n\n";
				for (SponsorEffect effect : sponsor.getSponsorEffects()) {
					body += effect.getDescription() + "\n";
				}
				body += "\nDon't forget to come back when the contract expires.";

			} else if (sponsor.isRequirementsMetForPlayer(career, career.getCareerPlayer())) {				
				body = "Hello, we are " 
						+ name 
						+ " from "
						+ location
						+ ".  We are very interested in sponsoring a top tier player such as yourself.\n\nWe are willing to provide the following benefits during the next " + length + " " + location + TennisUtils.getPlural(length, " tournament") + ".\n\n";
				for (SponsorEffect effect : sponsor.getSponsorEffects()) {
					body += effect.getDescription() + "\n";
				}
				body += "\nAre you interested?";
			} else {
				body = "Hello, we are " 
						+ name 
						+ " from "
						+ location
						+ ".\n\n"
						+ "We are not interested in sponsoring you, we have very particular requirements you need to satisfy before we can talk.\n\n";
				for (SponsorRequirement requirement: sponsor.getSponsorRequirements()) {
					body += "* " + requirement.getDescription() + "\n";
				}
				body += "\nCome back when you are ready.";
			}
		} else {
			body = "Hiring a sponsor can help you level up your players abilities in the following ways.\n\n" +
						"1 - Extra training sessions before a tournament\n\n" +
						"2 - Extra balls per training session before a tournament\n\n" +
						"A sponsor will be valid for a certain number of particular Tournaments, regardless of whether you participate in them or not.\n\n" +
						"when you sign a Sponsor for a particular Tournament, you will need to be playing the Tournament to get its benefits.";
		}
		return body;
	}
	
	public SponsorViewPopup(TennisAssets assets, CareerSponsorsContent content, Player player, TourStateCareer career, Optional<Sponsor> sponsorOptional) {
		// The popup is 160 narrower than the content; its height is the content height minus 6 *
		// 160 = 960 with a sponsor, or 4 * 160 = 640 without one. The title is the sponsor name,
		// or "Sign a sponsor" when there is none.
		super(assets, content, player, content.getWidth() - 160, content.getHeight() - (sponsorOptional.isPresent() ? 6 : 4)*160, sponsorOptional.isPresent() ? sponsorOptional.get().getName() : "Sign a sponsor", getBody(career, sponsorOptional));
		this.content = content;
		this.career = career;
		this.sponsorOptional = sponsorOptional;
		
		// Runs after the three fields are assigned, since getButtons reads sponsorOptional and
		// career through them.
		this.clearAndAddButtons();
	}

	@Override
	protected List<Actor> getButtons(TennisAssets assets) {
		// All three buttons are built on each call, but only those chosen below are added.
		List<Actor> buttons = Lists.newArrayList();
		float width = 480f;
		float height = TennisAssets.BUTTON_HEIGHT;
		Actor ok = new StandardTennisButton(assets, width, height, "Ok") {
			@Override
			public void onTouchUp() {
				super.onTouchUp();
				content.closePopup();
			}
		};
		Actor back = new StandardTennisButton(assets, width, height, "Back") {
			@Override
			public void onTouchUp() {
				super.onTouchUp();
				content.closePopup();
			}
		};
		Actor signDeal = new StandardTennisButton(assets, width, height, "Sign Deal") {
			@Override
			public void onTouchUp() {
				super.onTouchUp();
				// The popup is closed before signing, so if signing fails the error popup is shown
				// without this one beneath it.
				content.closePopup();
				try {
					// get() is safe to reach here because signDeal is added only when a sponsor is
					// present.
					sponsorOptional.get().setSignedPlayer(career.getSponsorState(), career, career.getCareerPlayer());
					// Reached only when signing did not throw.
					content.refresh();
				} catch (TooManySponsorsException e) {
					e.printStackTrace();
					// The exception supplies the popup's title and body;
					// PlayerHelper.getPerfectPlayer() is the player passed to the speech bubble.
					SpeechBubblePopup popup = new SpeechBubblePopup(assets, content, PlayerHelper.getPerfectPlayer(), e.getTitle(), e.getBody());
					popup.clearAndAddButtons();
					content.showPopup(popup);
				}
			}
		};

		// Signed sponsor shows Ok; unsigned sponsor shows Back, plus Sign Deal when requirements
		// are met or Constants.CHEATS is true; no sponsor shows Ok.
		if (sponsorOptional.isPresent()) {
			Sponsor sponsor = sponsorOptional.get();
			if (sponsor.getSignedPlayer().isPresent()) {
				buttons.add(ok);
			} else {
				buttons.add(back);
				if (sponsorOptional.get().isRequirementsMetForPlayer(career, career.getCareerPlayer())
						|| Constants.CHEATS
						) {
					buttons.add(signDeal);
				}
			}
		} else {
			buttons.add(ok);
		}
		return buttons;
	}

}
