/*
 * Picks one random trainable attribute as an injury's target and holds a points value, which
 * starts at 0 until setPoints is called.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Random;

public class Injury {

    private int points;

    private final TrainingTypeAttribute type;

    public Injury(Random random) {

        List<TrainingTypeAttribute> list = Lists.newArrayList(
                TrainingTypeAttribute.FOOTWORK,
                TrainingTypeAttribute.SPEED,
                TrainingTypeAttribute.REACTION,
                TrainingTypeAttribute.POWER);

        // nextInt(4) yields 0 to 3, so each of the four attributes has an equal chance of being
        // chosen.
        this.type = list.get(random.nextInt(list.size()));
    }

    public TrainingTypeAttribute getType() {
        return this.type;
    }

    public int getPoints() {
        return this.points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
