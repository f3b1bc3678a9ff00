/*
 * Shows a red "Forfeit Warning!" panel with a whole-second countdown while the match's forfeit
 * timeout is below the screen's threshold. act polls the match every frame: crossing below the
 * threshold fades the panel in once, and rising back above hides it at once. The panel's height
 * depends on whether the warning concerns the local player as server.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatch;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;

class ForfeitTimeoutRemainingGroup extends BeelineGroup {
    /**
     * Records whether the panel is shown, so the fade-in is queued once per crossing and not on
     * every frame.
     */
    private boolean isShown = false;

    private MultiplayerTennisMatchScreenContent content;
    private MultiplayerSetTennisMatch tennisMatch;
    private final BeelineLabel forfeitTimeoutRemainingLabel;

    public ForfeitTimeoutRemainingGroup(TennisAssets tennisAssets, MultiplayerTennisMatchScreenContent content, MultiplayerSetTennisMatch tennisMatch) {
        this.content = content;
        this.tennisMatch = tennisMatch;

        BeelineLabel forfeitTimeoutLabel = new BeelineLabel("Forfeit Warning!", tennisAssets.getSkin());
        this.forfeitTimeoutRemainingLabel = new BeelineLabel("", tennisAssets.getSkin());

        forfeitTimeoutLabel.setFontScale(0.9f);
        forfeitTimeoutRemainingLabel.setFontScale(2f);

        forfeitTimeoutLabel.setPositionAndResize(0, 16f, Align.bottom);

        BeelineNinePatch back = new BeelineNinePatch(tennisAssets.createNinePatchStyle(AssetPath.BUTTON), forfeitTimeoutLabel.getWidth() + 80f, 240f);

        new Color(tennisMatch.getConfig().getLocation().getCourtColor()).lerp(Color.BLACK, 0.5f);
        back.setColor(TennisAssets.RED);
        back.getColor().a = 0.85f;
        back.setPosition(0, 0, Align.center);
        addActor(back);

        addActor(forfeitTimeoutRemainingLabel);
        addActor(forfeitTimeoutLabel);

        // Starts fully transparent until the warning first shows. It only shows the time left, so
        // it takes no touches, even hidden over the chat messages.
        addAction(Actions.fadeOut(0f));
        setTouchable(Touchable.disabled);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        boolean showForfeitUI;
        // Strictly below the threshold; a remaining time equal to it keeps the panel hidden.
        if (tennisMatch.getForfeitTimeoutRemaining() < MultiplayerTennisMatchScreenContent.FORFEIT_TIMEOUT_SHOW_UI) {
            showForfeitUI = true;
        } else {
            showForfeitUI = false;
        }

        if (showForfeitUI && !isShown) {
            boolean notificationIsForLocalPlayer = false;
            // The warning is for the local player only when the match is not waiting and the local
            // player is the current server.
            if (!tennisMatch.isWaiting() && tennisMatch.getLocalTennisMatchPlayer().getPlayer().equals(tennisMatch.getScore().getServer())) {
                notificationIsForLocalPlayer = true;
            }

            // Placed 256 units below the content's centre for the local player, or 384 above it
            // otherwise.
            setPosition(content.getWidth() / 2, (notificationIsForLocalPlayer ? -2 : 3) * 128 + content.getHeight() / 2, Align.center);
            isShown = true;
            // show makes the group visible again after setVisible(false), then the alpha rises
            // over 0.2 seconds.
            addAction(Actions.sequence(Actions.show(), Actions.fadeIn(0.2f)));
        } else if (!showForfeitUI && isShown) {
            isShown = false;
            // Hiding is immediate, with no fade.
            setVisible(false);
        }

        // Rounded up, so 4.2 seconds shows "5" and the count reaches "0" only when no time is
        // left.
        forfeitTimeoutRemainingLabel.setText(String.valueOf((int) Math.ceil(tennisMatch.getForfeitTimeoutRemaining())));
        forfeitTimeoutRemainingLabel.setPositionAndResize(0, 24f, Align.top);
    }
}
