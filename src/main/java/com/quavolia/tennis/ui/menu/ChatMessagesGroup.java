/*
 * Lays out a row of six preset chat bubbles for a multiplayer match; tapping one queues that
 * message on the match and shows it locally at once. A single timer shared by all bubbles,
 * advanced in act, limits sending to one message per two seconds.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.ChatMessage;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatch;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;

import org.bellevo.actors.BeelineGroup;

class ChatMessagesGroup extends BeelineGroup {
    /**
     * Shared by all six bubbles; it starts at zero, so taps in the first two seconds after the row
     * is created are ignored.
     */
    private float timeSinceLastMessageSent = 0f;
    private MultiplayerTennisMatchScreenContent multiplayerTennisMatchScreenContent;

    public ChatMessagesGroup(TennisAssets tennisAssets, MultiplayerTennisMatchScreenContent multiplayerTennisMatchScreenContent, TennisGame tennisGame, final MultiplayerSetTennisMatch tennisMatch) {
        this.multiplayerTennisMatchScreenContent = multiplayerTennisMatchScreenContent;

        List<ChatMessageGroup> actors = Lists.newArrayList();
        actors.add(new ChatMessageGroup(tennisAssets, tennisMatch, "Hey!"));
        actors.add(new ChatMessageGroup(tennisAssets, tennisMatch, "gl"));
        actors.add(new ChatMessageGroup(tennisAssets, tennisMatch, "Nice!"));
        actors.add(new ChatMessageGroup(tennisAssets, tennisMatch, "Thx!"));
        actors.add(new ChatMessageGroup(tennisAssets, tennisMatch, "Haha"));
        actors.add(new ChatMessageGroup(tennisAssets, tennisMatch, "Oops"));

        int count = 0;
        for (ChatMessageGroup actor : actors) {
            // Bubbles are laid left to right with a 16-unit gap, at x = count * (bubble width +
            // 16).
            actor.setPosition(count * (actor.getWidth() + 16f), 0f, Align.bottomLeft);
            addActor(actor);

            count++;
            // The row's width grows to the right edge of the last bubble added.
            setWidth(actor.getX() + actor.getWidth());
            setHeight(actor.getHeight());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Advanced by each frame's delta, so the throttle runs on scene time.
        timeSinceLastMessageSent += delta;
    }

    private class ChatMessageGroup extends BeelineGroup {

        public ChatMessageGroup(TennisAssets tennisAssets, final MultiplayerSetTennisMatch tennisMatch, final String message) {
            ChatSpeechBubble speechBubble = new ChatSpeechBubble(tennisAssets, message) {
                @Override
                public void onTouchUp() {
                    super.onTouchUp();
                    // The gap must be strictly more than two seconds; a sent message resets the
                    // timer to zero.
                    if (timeSinceLastMessageSent > 2f) {
                        timeSinceLastMessageSent = 0f;

                        // Each sent message takes the next id from the match before it is queued
                        // for sending.
                        ChatMessage chatMessage = new ChatMessage(tennisMatch.getNextMessageId(), message);
                        tennisMatch.addMessageToSend(chatMessage);

                        // The message is also shown on the local screen at once, as if received
                        // from the local player.
                        multiplayerTennisMatchScreenContent.onChatMessageReceived(tennisMatch.getLocalTennisMatchPlayer(), chatMessage);
                    }
                }
            };
            speechBubble.show(0);

            addActor(speechBubble);

            setWidth(speechBubble.getWidth());
            setHeight(speechBubble.getHeight());
        }
    }
}
