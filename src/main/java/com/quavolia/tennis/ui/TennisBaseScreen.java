/*
 * Shows one AbstractTennisScreenContent actor at a time, animates the change from one content to
 * the next and keeps a breadcrumb stack for going back. setScreenContent may push the outgoing
 * content, calls its onScreenUnset, slides it off and then removes it. The incoming content is
 * placed at the origin, slid in, and gets onScreenSet only when its entry action finishes.
 * goBackOneContent pops the stack and plays the mirrored transition without pushing. Showing a
 * STANDARD content drops TEMPORARY entries from the top of the stack.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.util.Constants;

import java.util.ListIterator;
import java.util.Stack;

import org.bellevo.actors.BeelineRemovable;
import org.bellevo.screens.BeelineScreen;
import org.bellevo.util.BeelineLogger;

public class TennisBaseScreen extends BeelineScreen {
    public final static float DURATION = 0.4f;
    public final static Interpolation INTERPOLATION = Interpolation.exp5;
    private AbstractTennisScreenContent content;
    private final TennisGame tennisGame;
    /**
     * The most recently left content is on top; goBackOneContent takes from here.
     */
    private Stack<AbstractTennisScreenContent> breadcrumbStack;

    public TennisBaseScreen(Viewport viewport, TennisGame tennisGame) {
        super(viewport);
        this.tennisGame = tennisGame;
        breadcrumbStack = new Stack<AbstractTennisScreenContent>();
    }

    /**
     * Reverse transition: the old content slides right, and the new one snaps to minus the screen
     * width and slides right to 0. It never pushes, so going back does not add the screen just
     * left to the stack.
     */
    protected void setScreenContentBack(final AbstractTennisScreenContent newContent) {
        setScreenContent(newContent, false, createSlideRightAction(),
                Actions.sequence(createSnapToLeftAction(), createSlideRightAction()));
    }

    /**
     * Forward transition: the new content snaps one screen width to the right and slides left into
     * place while the old content slides off to the left.
     */
    protected void setScreenContent(final AbstractTennisScreenContent newContent, boolean addToStack) {
        setScreenContent(newContent, addToStack, createSlideLeftAction(),
                Actions.sequence(createSnapToRightAction(), createSlideLeftAction()));
    }

    /**
     * Zero-length delays make the swap immediate, yet removal of the old content and onScreenSet
     * still run through the action sequences on the next act.
     */
    protected void setScreenContentSnap(final AbstractTennisScreenContent newContent, boolean addToStack) {
        setScreenContent(newContent, addToStack, Actions.delay(0), Actions.delay(0));
    }

    protected void setScreenContent(final AbstractTennisScreenContent newContent, boolean addToStack,
            final Action oldScreenAction, final Action newScreenAction) {
        tennisGame.getPlatformUtils().logEvent("setScreenContent", newContent.getClass().getSimpleName());
        if (content != null) {
            if (addToStack) {
                breadcrumbStack.add(content);
            }
            // onScreenUnset is called at once, but the old actor stays on stage until its exit
            // action ends and removeActor runs.
            content.onScreenUnset();
            content.addAction(Actions.sequence(oldScreenAction, Actions.removeActor()));
        }
        content = newContent;
        // Position is reset first because the moves are relative: with a width of 1080, the snap
        // takes x from 0 to 1080 and the 0.4 s slide of -1080 brings it back to 0.
        content.setPosition(0, 0);
        final RunnableAction onSetupAction = new RunnableAction();
        // The lambda reads the content field when it runs, not newContent, so if another content
        // is set before this slide ends, onScreenSet is called on the newer one.
        onSetupAction.setRunnable(() -> content.onScreenSet());
        content.addAction(Actions.sequence(newScreenAction, onSetupAction));
        addActor(content);

        if (content.getBreadcrumbBehaviour().equals(AbstractTennisScreenContent.BreadcrumbBehaviour.STANDARD)) {
            removeAnyTemporaryScreenContentsUntilNextStandard();
        }
        refresh();
    }

    /**
     * Walks from the top of the stack downward, removing TEMPORARY entries and stopping at the
     * first one that is not TEMPORARY, which is kept along with everything under it. Example: [A
     * standard, B temporary, C temporary] becomes [A].
     */
    private void removeAnyTemporaryScreenContentsUntilNextStandard() {
        boolean standardScreenFound = false;
        final ListIterator<AbstractTennisScreenContent> iterator = breadcrumbStack
                .listIterator(breadcrumbStack.size());
        while (iterator.hasPrevious() && !standardScreenFound) {
            AbstractTennisScreenContent previousContent = iterator.previous();
            if (previousContent.getBreadcrumbBehaviour().equals(AbstractTennisScreenContent.BreadcrumbBehaviour.TEMPORARY)) {
                iterator.remove();
            } else {
                standardScreenFound = true;
            }
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (Constants.LOG_FRAME_RENDER_CALLS) {
            BeelineLogger.log(this, "" + lastFrameRenderCalls);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Passes the refresh on to the current content after the screen's own refresh.
        getScreenContentAsRemoveable().refresh();
    }

    public void onBack() {
        getScreenContent().onBack();
    }

    /**
     * With an empty stack this does nothing, so the current content stays.
     */
    public void goBackOneContent() {
        if (!breadcrumbStack.isEmpty()) {
            AbstractTennisScreenContent previousContent = breadcrumbStack.pop();
            setScreenContentBack(previousContent);
        }
    }

    @Override
    public BeelineRemovable getScreenContentAsRemoveable() {
        return content;
    }

    public AbstractTennisScreenContent getScreenContent() {
        return content;
    }

    protected Actor getContentActor() {
        return content;
    }

    public void clearBreadcrumbs() {
        breadcrumbStack.clear();
    }

    private MoveByAction createSnapToLeftAction() {
        return Actions.moveBy(-TennisGame.getWidth(), 0);
    }

    private MoveByAction createSnapToRightAction() {
        return Actions.moveBy(TennisGame.getWidth(), 0);
    }

    private MoveByAction createSlideLeftAction() {
        return Actions.moveBy(-TennisGame.getWidth(), 0, DURATION, INTERPOLATION);
    }

    private MoveByAction createSlideRightAction() {
        return Actions.moveBy(TennisGame.getWidth(), 0, DURATION, INTERPOLATION);
    }

}
