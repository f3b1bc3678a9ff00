/*
 * Holds the settings for starting a career: the tour gender, defaulting to men's, and one player
 * configuration.
 */
package com.quavolia.tennis.gamemodel.tours;

import com.quavolia.tennis.gamemodel.PlayerConfig;

public class CareerConfig {
    public TourGender tourGender = TourGender.MENS;
    public final PlayerConfig playerConfig = new PlayerConfig();
}
