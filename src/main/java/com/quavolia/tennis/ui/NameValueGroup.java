/*
 * Shows a framed panel with a dimmed title and a value label that follows whatever fetchValue
 * returns on each act call. act compares each fetched value with the last one it accepted. It
 * either copies the value straight into currentValue or, for Integer values with animation on,
 * counts toward it over half a second. renderValue turns currentValue into the label text. The
 * base fetchValue returns null, so without an override the value only changes through
 * setCurrentValue.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;

public class NameValueGroup<T> extends BeelineGroup {

    /**
     * The last fetched value act has acted on; a fetch equal to it changes nothing.
     */
    private T targetValue;
    private boolean animate = true;

    @SuppressWarnings("unchecked")
    private T currentValue = null;
    private final BeelineNinePatch back;
    private final BeelineNinePatch backInner;
    private final BeelineLabel titleLabel;
    private final BeelineLabel valueLabel;

    public NameValueGroup(TennisAssets assets, float width, float height, String title) {
        back = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), width, height);
        back.setColor(TennisAssets.DARK_BLUE);
        addActor(back);
        setWidth(back.getWidth());
        setHeight(back.getHeight());

        float pad = 8f;
        // Inset by pad on every side, so the darker back shows as an 8-unit border.
        backInner = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), width - (pad * 2f), height - (pad * 2f));
        backInner.setColor(TennisAssets.BLUE);
        backInner.setPosition(pad, pad);
        addActor(backInner);

        titleLabel = new BeelineLabel(title, assets.getSkin());
        titleLabel.setFontScale(0.8f);
        titleLabel.setMaxWidth(getWidth() - (4 * pad));
        titleLabel.setPositionAndResize(getWidth() / 2f, getHeight() - pad, Align.top);
        titleLabel.getColor().a = 0.7f;

        // As tall as the title label and added before it, so the title draws on top of this strip.
        BeelineNinePatch header = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), getWidth() - (pad * 2f), titleLabel.getHeight());
        header.setPosition(pad, getHeight() - pad, Align.topLeft);
        header.setColor(TennisAssets.DARK_BLUE);

        addActor(header);
        addActor(titleLabel);

        valueLabel = new BeelineLabel("", assets.getSkin());
        valueLabel.setFontScale(1.1f);
        addActor(valueLabel);
    }

    @Override
    public void setColor(Color color) {
        back.setColor(color);
        backInner.setColor(color);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void act(float delta) {
        super.act(delta);
        if ((fetchValue() != null) && !fetchValue().equals(targetValue)) {

            // currentValue starts null, so the first non-null fetch is copied directly and only
            // later Integer changes animate.
            if (currentValue instanceof Integer) {

                if (animate) {
                    addAction(new TemporalAction(0.5f) {

                        // These fields are fixed when the action is built; the inner targetValue
                        // shadows the group's field. From 10 to 30, diff is 20, and at percent 0.5
                        // currentValue becomes 20.
                        int startValue  = (Integer) currentValue;
                        int targetValue = (Integer) fetchValue();
                        int diff        = targetValue - startValue;

                        @Override
                        protected void update(float percent) {
                            currentValue = (T) Integer.valueOf(startValue + Math.round(diff * percent));
                        }
                    });
                    // Recording the fetched value here keeps the next frame from queuing a second
                    // action for the same change.
                    targetValue = fetchValue();
                }
            } else {
                currentValue = fetchValue();
                targetValue = fetchValue();
            }
        }
        String newLabelText = renderValue(currentValue);
        if (!valueLabel.getText().toString().equals(newLabelText)) {
            valueLabel.setText(newLabelText);
            // Centred horizontally, halfway between the group's bottom and the title's bottom
            // edge, plus 8.
            valueLabel.setPositionAndResize(getWidth() / 2f, (titleLabel.getY() / 2f) + 8f, Align.center);
        }
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public T getCurrentValue() {
        return currentValue;
    }

    @SuppressWarnings("unchecked")
    public void setCurrentValue(T newValue) {
        currentValue = newValue;
    }

    protected T fetchValue() {
        return null;
    }

    protected String renderValue(T value) {
        return String.valueOf(value);
    }

    public void refreshValue() {
        // A zero-delta act pulls and renders the current value at once, without waiting for the
        // next frame.
        act(0f);
    }
}
