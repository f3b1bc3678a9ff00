/*
 * Base for menu screen contents. It builds an optional green title banner, shows at most one popup
 * over a full-screen dimmed backdrop, and sends back presses to the popup first, otherwise to the
 * owning MenuScreen. Popups open through showPopup or showPopupCantCancel and close with or
 * without animation, and every popup reuses the same backdrop. Subclasses hook in through
 * onPopupOpened, onPopupClosed, onScreenSet and onScreenUnset.
 */
package com.quavolia.tennis.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.ui.menu.MenuScreen;
import com.quavolia.tennis.ui.tennismatch.AbstractButtonHolder;
import com.quavolia.tennis.ui.tennismatch.AbstractPopup;

import org.bellevo.actors.BeelineNinePatch;

public abstract class AbstractTennisScreenContent extends AbstractButtonHolder {
	/**
	 * Popups grow from a quarter of their size to full size over 0.75 s with an elastic overshoot,
	 * and shrink back with an exponential ease-in.
	 */
	public static final float POPUP_SCALE_START = 0.25f;
    public static final float POPUP_SCALE_DURATION = 0.75f;
    public static final Interpolation POPUP_INTERPOLATION_IN = Interpolation.elasticOut;
    public static final Interpolation POPUP_INTERPOLATION_OUT = Interpolation.exp5In;

    private AbstractPopup popup;
    /**
     * Set on every showPopup and read by the backdrop's touch handler; false keeps the popup open
     * until code closes it.
     */
    private boolean touchClosesPopup = true;
    private final MenuScreen screen;
    private final BreadcrumbBehaviour breadcrumbBehaviour;
    private final BeelineNinePatch popupBack;
    private BeelineNinePatch titleActor;
    private TennisShadowLabel titleLabel;

    public enum BreadcrumbBehaviour {
        STANDARD,
        TEMPORARY
    }

    public AbstractTennisScreenContent(TennisAssets assets, MenuScreen screen) {
        this(assets, screen, BreadcrumbBehaviour.STANDARD, null);
    }

    public AbstractTennisScreenContent(TennisAssets assets, MenuScreen screen, String title) {
        this(assets, screen, BreadcrumbBehaviour.STANDARD, title);
    }

    public AbstractTennisScreenContent(TennisAssets assets, MenuScreen screen, BreadcrumbBehaviour breadcrumbBehaviour) {
        this(assets, screen, breadcrumbBehaviour, null);
    }

    public AbstractTennisScreenContent(TennisAssets assets, MenuScreen screen, BreadcrumbBehaviour breadcrumbBehaviour, String title) {
        super(assets, screen.getWidth(), screen.getHeight());
        this.screen = screen;
        this.breadcrumbBehaviour = breadcrumbBehaviour;
        popupBack = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), TennisGame.getWidth(), TennisGame.getHeight()) {
            @Override
            public void onTouchUp() {
                if(touchClosesPopup) {
                    closePopup();
                }
            }
        };

        popupBack.setColor(Color.BLACK);

        if (title != null) {
            // The banner is the game width minus 160 wide and 160 tall, with its top 32 units
            // below the screen top, centred. The label sits 40 above the banner's bottom edge,
            // centred by its own width.
            titleActor = new BeelineNinePatch(assets.getTitleActorStyle(), TennisGame.getWidth() - 160f, 160f);
            titleActor.setColor(TennisAssets.GREEN);
            titleActor.setPosition(TennisGame.getWidth()/2, TennisGame.getHeight() - 32f, Align.top);
            addActor(titleActor);

            titleLabel = new TennisShadowLabel(title, assets.getSkin());
            titleLabel.setFontScale(1.5f);
            titleLabel.setPosition(getWidth()/2f - titleLabel.getWidth()/2f, titleActor.getY() + 40f, Align.bottomLeft);
            addActor(titleLabel);
        }
    }

    public BeelineNinePatch getTitleActor() {
        return titleActor;
    }

    public TennisShadowLabel getTitleLabel() {
        return titleLabel;
    }

    public BreadcrumbBehaviour getBreadcrumbBehaviour() {
        return breadcrumbBehaviour;
    }

    public void showPopupCantCancel(AbstractPopup popup) {
        showPopup(popup, false);
    }

    public void showPopup(AbstractPopup popup) {
        showPopup(popup, true);
    }

    /**
     * Any current popup is closed with animation first, so it gets its exit actions and
     * onPopupClosed fires before the new popup is stored.
     */
    private void showPopup(AbstractPopup popup, boolean touchClosesPopup) {
        this.touchClosesPopup = touchClosesPopup;
        closePopup();

        this.popup = popup;
        popup.setPosition(getWidth()/2f, getHeight()/2f, Align.center);

        // addActor moves an actor that is already in the group to the end, so these two calls put
        // the backdrop above the other children and the popup above the backdrop.
        addActor(popupBack);
        addActor(this.popup);

        final float duration = 375;

        // The backdrop is shared, so a close still running for the popup before must not remove it.
        popupBack.clearActions();
        // The backdrop fades from clear to half-opaque over 0.375 s (375 / 1000); the popup starts
        // invisible at quarter scale, then scales up over 0.75 s while fading in over 0.375 s.
        popupBack.addAction(sequence(alpha(0f), alpha(0.5f, duration/1000f)));
        popup.addAction(sequence(alpha(0f), scaleTo(POPUP_SCALE_START, POPUP_SCALE_START),
                parallel(scaleTo(1f, 1f, POPUP_SCALE_DURATION, POPUP_INTERPOLATION_IN), alpha(1f, duration/1000f))));

        onPopupOpened();
    }

    public void closePopup() {
        closePopup(true);
    }

    public void closePopupNoAnimation() {
        closePopup(false);
    }

    /**
     * Does nothing when no popup is shown, so onPopupClosed fires only for a real close. The popup
     * field is cleared before the hook runs, so hasPopup() is false inside it.
     */
    private void closePopup(boolean animation) {
        if (popup != null) {
            if (animation) {
                final float duration = 375;

                // The backdrop goes from half-opaque to clear over 0.4 s and then detaches itself;
                // showPopup clears these actions if a new popup comes first.
                popupBack.addAction(sequence(alpha(0.5f), alpha(0f, 0.4f), Actions.removeActor()));
                popup.addAction(sequence(parallel(scaleTo(POPUP_SCALE_START, POPUP_SCALE_START, POPUP_SCALE_DURATION, POPUP_INTERPOLATION_OUT),
                        alpha(0f, duration/1000f), Actions.removeActor())));

                popup = null;
            } else {
                popupBack.remove();
                popup.remove();
            }
            popup = null;

            onPopupClosed();
        }
    }

    protected void onPopupOpened() {
    }

    protected void onPopupClosed() {
    }

    protected boolean hasPopup() {
        return this.popup != null;
    }

    public boolean shouldCancelBackgroundGame() {
        return false;
    }

    public void onScreenSet() {
    }

    public void onScreenUnset() {
    }

    public void onBack() {
        if (hasPopup()) {
            popup.onBack();
        } else {
            screen.goBackOneContent();
        }
    }

    protected AbstractPopup getPopup() {
        return popup;
    }

    public MenuScreen getScreen() {
        return screen;
    }

    /**
     * The button calls the content's onBack, so subclass overrides of onBack apply to button
     * presses too.
     */
    protected Actor createBackButton(TennisAssets assets) {
        return new IconTennisButton.BackButton(assets) {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                AbstractTennisScreenContent.this.onBack();
            }
        };
    }

    /**
     * Re-adds the current popup without a close animation, which re-centres it on the current size
     * and replays the open animation. It reopens through showPopup, so a backdrop touch can close
     * it afterwards.
     */
    protected void removeAndAddPopupIfExists() {
        if (popup != null) {
            AbstractPopup popup = this.popup;
            closePopupNoAnimation();
            showPopup(popup);
        }
    }


}
