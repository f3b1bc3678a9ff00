/*
 * Holds a named integer skill score out of a maximum of 40 and converts it into a fraction of that
 * maximum, or into a curve value where a higher score gives a smaller result.
 */
package com.quavolia.tennis.gamemodel;

import java.io.Serializable;
import java.util.Random;

public class PlayerAttribute implements Serializable
{
    private static final float MAX_VALUE = 40;
    private static final long serialVersionUID = 1L;
    private String name;
    private int value;

    public PlayerAttribute(String name, int value)
    {
        this.name = name;
        this.value = value;
    }
    
    public static float getMaxValue()
    {
        return MAX_VALUE;
    }

    public void setValue(int value)
    {
        this.value = value;
    }
    
    public int getValue()
    {
        return value;
    }
    
    public float getFractionOfMaxValue()
    {
        // For example, 20 gives 0.5; values above 40 give more than 1, since nothing clamps them.
        return value/MAX_VALUE;
    }
    
    public float getFractionScaledByMaxValue()
    {
    	// With the fixed input 0.75 the result is 0.75^(8·value/40): a score of 40 gives about
    	// 0.10, 20 gives about 0.32 and 0 gives 1.
    	return getRandomFractionScaledByMaxValue(0.75f);
	}

	public float getRandomFractionScaledByMaxValue(Random random) {
		return getRandomFractionScaledByMaxValue(random.nextFloat());
	}

	private float getRandomFractionScaledByMaxValue(float randomFloat) {
		// Equal to randomFloat^(8·fraction), so any score pulls the result toward 0 as randomFloat
		// falls below 1.
		return (float) Math.pow(Math.pow(randomFloat, getFractionOfMaxValue()), 8);
	}

	public String getName()
    {
        return name;
    }
}
