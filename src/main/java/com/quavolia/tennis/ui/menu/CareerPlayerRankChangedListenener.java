/*
 * Callback for reporting the career player's new world ranking.
 */
package com.quavolia.tennis.ui.menu;

import com.quavolia.tennis.gamemodel.Player;

interface CareerPlayerRankChangedListenener {
    void rankChanged(Player player, int ranking);
}
