/*
 * Callback told when a score changes, with optional text.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;

public interface ScoreChangedListener
{
	public void onScoreChanged(Optional<String> text);
}
