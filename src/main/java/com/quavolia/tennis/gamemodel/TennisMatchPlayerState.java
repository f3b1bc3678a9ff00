/*
 * Keeps a short rolling history of a player's position and reaction delay in a list whose last
 * item is the current value. Getters and setters all read or change that last item in place, while
 * addState appends a new item and drops the oldest past ten. The constructor seeds one zeroed item
 * so a last item exists until removeLastState empties the list.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * Recent history of a player's position and reaction delay.
 * The last item is the current state.
 */
class TennisMatchPlayerState implements Serializable {

    private static final long serialVersionUID = -6935735193768210273L;

    private final List<TennisMatchPlayerStateItem> stateItems;

    TennisMatchPlayerState() {
        this.stateItems = Lists.newArrayList();
        stateItems.add(new TennisMatchPlayerStateItem());
    }

    float getReactionDelay() {
        return getLastState().reactionDelay;
    }

    float getX() {
        return getLastState().x;
    }

    float getY() {
        return getLastState().y;
    }

    void addState(final float reactionTime, final float x, final float y) {
        stateItems.add(new TennisMatchPlayerStateItem(reactionTime, x, y));
        //Keep only the 10 most recent states
        if (stateItems.size() > 10) {
            stateItems.remove(0);
        }
    }

    void removeLastState() {
        // Removing the only item empties the list, after which any read or set throws
        // IndexOutOfBoundsException.
        stateItems.remove(stateItems.size() - 1);
    }

    /**
     * Setters change the current item instead of adding one, so they leave no history entry.
     */
    void setX(final float x) {
        getLastState().x = x;
    }

    void setY(final float y) {
        getLastState().y = y;
    }

    void setReactionDelay(final float reactionDelay) {
        getLastState().reactionDelay = reactionDelay;
    }

    private TennisMatchPlayerStateItem getLastState() {
        return stateItems.get(stateItems.size() - 1);
    }

    private class TennisMatchPlayerStateItem implements Serializable {

        private static final long serialVersionUID = 2240522795515829790L;

        TennisMatchPlayerStateItem() {
            this(0, 0, 0);
        }

        TennisMatchPlayerStateItem(final float reactionDelay, final float x, final float y) {
            this.reactionDelay = reactionDelay;
            this.x = x;
            this.y = y;
        }
        float reactionDelay;
        float x;
        float y;
    }
}
