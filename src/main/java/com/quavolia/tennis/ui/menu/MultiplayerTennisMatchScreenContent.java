/*
 * Runs a multiplayer match screen. On creation it shows the loading popup, which can't be
 * cancelled, and adds a chat group and a forfeit timeout display. As the match's listener it
 * passes player connections on to the loading popup and shows each chat message as a speech bubble
 * by the speaking player on the court. Every frame it checks the connection timeout, and once that
 * hits 0 it leaves for the previous content with a "Match cancelled" popup.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.ChatMessage;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatch;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatchListener;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.SpeechBubble;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.tennismatch.PopupWithBody;
import com.quavolia.tennis.ui.tennismatch.TennisMatchPlayerActor;
import com.quavolia.tennis.ui.tennismatch.TennisMatchScreenContent;

public class MultiplayerTennisMatchScreenContent extends TennisMatchScreenContent implements MultiplayerSetTennisMatchListener {

    public static final int FORFEIT_TIMEOUT_SHOW_UI = 10;
    public static final int MESSAGE_DISPLAYED_DURATION = 2;
    private MultiplayerSetTennisMatch tennisMatch;
    private final MultiplayerLoadingPopup multiplayerLoadingPopup;

    public MultiplayerTennisMatchScreenContent(TennisAssets assets, TennisGame tennisGame, MenuScreen menuScreen, float width, float height, MultiplayerSetTennisMatch tennisMatch, boolean interactive) {
        super(assets, tennisGame, menuScreen, width, height, tennisMatch, interactive);
        this.tennisMatch = tennisMatch;
        setyTouchMinimum(192);
        // The popup registers the local player as connected while it is built, and closes itself
        // one second after the remote player connects.
        multiplayerLoadingPopup = new MultiplayerLoadingPopup(assets, tennisGame, this, tennisMatch);
        showPopupCantCancel(multiplayerLoadingPopup);
        ChatMessagesGroup chatMessages = new ChatMessagesGroup(assets, this, tennisGame, tennisMatch);
        // The chat group's bottom centre sits 8 right of the middle and 16 up from the bottom
        // edge.
        chatMessages.setPosition(8 + getWidth() / 2, 16, Align.bottom);
        addActor(chatMessages);
        ForfeitTimeoutRemainingGroup forfeitTimeoutRemainingActor = new ForfeitTimeoutRemainingGroup(assets, this, tennisMatch);
        addActor(forfeitTimeoutRemainingActor);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Checked every frame. When the timeout reaches exactly 0, the screen returns to the
        // previous content and explains the cancellation there, once: while this content slides
        // out it is no longer the screen's content.
        if(tennisMatch.getConnectionTimeoutRemaining() == 0 && getScreen().getScreenContent() == this) {
            getScreen().goBackOneContent();
            AbstractTennisScreenContent newContent = getScreen().getScreenContent();
            // The popup is shown on the content now on screen, sized from this content's height
            // less 1600.
            PopupWithBody popup = new PopupWithBody(getAssets(), newContent, getHeight() - 1600, "Match cancelled", "Sorry, your opponent could not connect to the match, please try again.");
            popup.clearAndAddButtons();
            newContent.showPopup(popup);
        }
    }

    @Override
    protected boolean popupsPauseGame() {
        return false;
    }

    @Override
    public void onPlayerConnected(String playerId, Player player) {
        multiplayerLoadingPopup.onPlayerConnected(playerId, player);
    }

    @Override
    public void onChatMessageReceived(TennisMatchPlayer tennisMatchPlayer, ChatMessage message) {
        // The local player's bubble uses SpeechBubble.BOTTOM and sits above the player, its bottom
        // edge 256 up and 160 right. The opponent's bubble uses TOP and hangs below, its top edge
        // 16 down and 32 right.
        boolean isLocalPlayer = tennisMatch.getLocalTennisMatchPlayer().equals(tennisMatchPlayer);
        TennisMatchPlayerActor tennisMatchPlayerActor = getTennisCourtActor().getTennisMatchPlayerActor(tennisMatchPlayer);
        ChatSpeechBubble speechBubble = new ChatSpeechBubble(getAssets(), isLocalPlayer ? SpeechBubble.BOTTOM : SpeechBubble.TOP,  message.getMessage());
        // Player actor positions are in court space, so the court's x and y are added to place the
        // bubble on this content.
        float courtX = getTennisCourtActor().getX();
        float bubbleX = tennisMatchPlayerActor.getX() + courtX + (isLocalPlayer ? 160 : 32);
        float courtY = getTennisCourtActor().getY();
        speechBubble.setPosition(bubbleX, tennisMatchPlayerActor.getY() + courtY + (isLocalPlayer ? 256 : -16), isLocalPlayer ? Align.bottom : Align.top);
        speechBubble.show(0);
        RunnableAction runnableAction = new RunnableAction();
        runnableAction.setRunnable(() -> speechBubble.hide(2));
        // The runnable fires at once, so hide(2) is called right after show(0); the bubble is
        // removed MESSAGE_DISPLAYED_DURATION seconds later.
        speechBubble.addAction(Actions.sequence(runnableAction, Actions.delay(MESSAGE_DISPLAYED_DURATION, Actions.removeActor())));
        addActor(speechBubble);
    }

}
