/*
 * Base for a training mode that holds a display title and the attribute it trains, and leaves
 * match creation and the intro, scoring and losing texts to subclasses.
 */
package com.quavolia.tennis.gamemodel;

import com.quavolia.tennis.gamemodel.tours.TourStateCareer;

import java.io.Serializable;
import java.util.Random;

/**
 * @see TrainingTypeHelper
 */
public abstract class TrainingType implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private final String title;
	private final TrainingTypeAttribute attribute;
	
	/**
	 * Package-private, so subclasses must live in this package, as the nested ones in
	 * TrainingTypeHelper do.
	 */
	TrainingType(String title, TrainingTypeAttribute attribute) {
		this.title = title;
		this.attribute = attribute;
	}

	public String getTitle() {
		return title;
	}
	
	public TrainingTypeAttribute getAttribute() {
		return attribute;
	}
	
	public String getAttributeName() {
		return attribute.toString();
	}

	public abstract TennisMatch createTennisMatch(TourStateCareer tourStateCareer, TrainingConfig config, Random random);
	
	public abstract String getLosingMessage();
	
	public abstract String getScoringMessage(TrainingConfig config, int score);

	public abstract String getIntroMessage();
}
