/*
 * Callbacks a multiplayer match passes on to its listeners when a player connects or a chat
 * message arrives.
 */
package com.quavolia.tennis.gamemodel;

public interface MultiplayerSetTennisMatchListener {

    void onPlayerConnected(String playerId, Player player);

    void onChatMessageReceived(TennisMatchPlayer tennisMatchPlayer, ChatMessage message);
}
