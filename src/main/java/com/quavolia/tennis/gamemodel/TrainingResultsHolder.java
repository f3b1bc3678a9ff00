/*
 * Exposes a TrainingState to code that needs training results.
 */
package com.quavolia.tennis.gamemodel;

public interface TrainingResultsHolder {

    TrainingState getTrainingState();

}
