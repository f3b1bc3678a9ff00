/*
 * Lets callers fetch the tour state for a given gender.
 */
package com.quavolia.tennis;

import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourState;

public interface TourStateProvider {

    TourState getTourState(TourGender tourGender);

}
