/*
 * Callback that a career refresh uses to report that a player got an injury.
 */
package com.quavolia.tennis.gamemodel.tours;

import com.quavolia.tennis.gamemodel.Injury;
import com.quavolia.tennis.gamemodel.Player;

public interface CareerRefresh {

    public void onPlayerInjuried(Player player, Injury injury);

}
