/*
 * A selectable option button that carries a value of type T and animates its height when checked
 * or unchecked. A change listener resizes the button with an elastic tween, keeping the width and
 * moving between the full starting height and a shorter height.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import org.bellevo.actors.BeelineNinePatch;

class OptionPickerButton<T> extends BeelineNinePatch {
    private final T value;
    /**
     * Field initialisers run after the superclass constructor returns, so this records the height
     * the BeelineNinePatch constructor left. All later resizes are measured from this value.
     */
    private final float startingHeight = getHeight();

    public OptionPickerButton(final TextButton.TextButtonStyle textButtonStyle, final T value, float width, float height, final String name) {
        super(textButtonStyle, width, height, name);
        this.value = value;
        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                float duration = 0.5f;
                if (isChecked()) {
                    // Checked buttons spring back to full height, and unchecked ones shrink by 32
                    // pixels (for example 96 becomes 64), so the selected option stands taller
                    // than the rest.
                    addAction(Actions.sizeTo(getWidth(), startingHeight, duration, Interpolation.elasticOut));
                } else {
                    addAction(Actions.sizeTo(getWidth(), startingHeight - 32, duration, Interpolation.elasticOut));
                }
            }
        });
    }

    public T getValue() {
        return value;
    }
}
