/*
 * Keeps, for each of the four training attributes, a map from training level to score, seeded with
 * levels 1 and 2 at 4 points each, plus a flag that turns false on the first recorded score.
 * Matches write scores through addScore, attribute setters read the per-attribute total, and
 * processInjury takes points from the highest levels first.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Holds the state of what a player has trained at
 */
public class TrainingState implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * After construction the outer map holds an inner map for every TrainingTypeAttribute
	 * constant, so the get(attribute) calls below always find one.
	 */
	private Map<TrainingTypeAttribute, Map<Integer, Integer>> scoreMap = Maps.newHashMap();
	
	private boolean hasNotTrained;
	
	public TrainingState() {
		scoreMap.put(TrainingTypeAttribute.FOOTWORK, Maps.<Integer, Integer>newHashMap());
		scoreMap.put(TrainingTypeAttribute.REACTION, Maps.<Integer, Integer>newHashMap());
		scoreMap.put(TrainingTypeAttribute.SPEED, Maps.<Integer, Integer>newHashMap());
		scoreMap.put(TrainingTypeAttribute.POWER, Maps.<Integer, Integer>newHashMap());
		for (int i=1; i<=2; i++) {
			scoreMap.get(TrainingTypeAttribute.FOOTWORK).put(i, 4);
			scoreMap.get(TrainingTypeAttribute.REACTION).put(i, 4);
			scoreMap.get(TrainingTypeAttribute.SPEED).put(i, 4);
			scoreMap.get(TrainingTypeAttribute.POWER).put(i, 4);
		}
		
		hasNotTrained = true;
	}
	
	/**
	 * Returns the map's live entry set, so changes made through it alter this state.
	 */
	public Set<Entry<TrainingTypeAttribute, Map<Integer, Integer>>> getScoreMapEntries() {
		return scoreMap.entrySet();
	}
	
	public void addScore(TrainingTypeAttribute attribute, int level, int score) {
		scoreMap.get(attribute).put(level, score);
		hasNotTrained = false;
	}

	public int getScoreForLevel(TrainingTypeAttribute attribute, int level) {
		Integer score = scoreMap.get(attribute).get(level);
		// A level with no stored score counts as 0.
		return score==null?0:score;
	}
	
	public List<Entry<Integer, Integer>> getOrderedScoreEntries(TrainingTypeAttribute attribute) {
		// Copying into a TreeMap sorts the entries by ascending level, and the list is a fresh
		// copy, so reversing it leaves the stored map untouched.
		TreeMap<Integer, Integer> treeMap = new TreeMap<Integer, Integer>(scoreMap.get(attribute));
		return Lists.newArrayList(treeMap.entrySet());
	}

	public int getTotalScore(TrainingTypeAttribute trainingTypeAttribute) {
		int sum = 0;
		for (Entry<Integer, Integer> entry : scoreMap.get(trainingTypeAttribute).entrySet()) {
			sum += entry.getValue();
		}
		
		return sum;
	}

	public void processInjury(Random random, Injury injury) {
		TrainingTypeAttribute type = injury.getType();
		//we should reduce by 5-15% of total points
		int scoreToReduce = Math.max(2, Math.round(getTotalScore(type) * (0.05f + (random.nextFloat()*0.1f))));
		// Each pass takes one point from the highest level still above zero, so {1:4, 2:4} losing
		// 2 points becomes {1:4, 2:2}.
		for (int i=0; i<scoreToReduce; i++) {
			List<Entry<Integer, Integer>> scoreEntries = getOrderedScoreEntries(type);
			Collections.reverse(scoreEntries);
			for (Entry<Integer, Integer> entry : scoreEntries) {
				if (entry.getValue() != null && entry.getValue() > 0) {
					scoreMap.get(type).put(entry.getKey(), entry.getValue() - 1);
					break;
				}
			}
		}
		
		injury.setPoints(scoreToReduce);
	}

	/**
	 * @return if the player has actually trained
	 */
	public boolean hasTrained() {
		return !hasNotTrained;
	}
}
