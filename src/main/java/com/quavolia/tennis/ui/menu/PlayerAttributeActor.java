/*
 * Draws one labelled player attribute as a horizontal meter. The name sits right-aligned left of
 * centre, and a frame, a dark backing and a coloured fill sit just right of centre, with the
 * numeric value after the frame. The constructor builds the fixed parts, and refreshAttribute
 * resizes, recolours and relabels the fill from the attribute's current fraction, so refresh can
 * be called again after the attribute changes.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.gamemodel.PlayerAttribute;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;

class PlayerAttributeActor extends BeelineGroup  {
    private final BeelineNinePatch barBack;
    private final BeelineNinePatch bar;
    private final BeelineNinePatch barFrame;
    private final BeelineLabel value;
    private PlayerAttribute playerAttribute;

    /**
     * Horizontal inset of the backing and fill inside the frame, applied on both sides.
     */
    private float barOffset = 24;

    public PlayerAttributeActor(TennisAssets assets, float width, PlayerAttribute playerAttribute) {
        this.playerAttribute = playerAttribute;
        setWidth(width);
        setHeight(96);
        BeelineLabel name = new BeelineLabel(playerAttribute.getName(), assets.getSkin());
        name.setFontScale(0.9f);
        name.setPositionAndResize(getWidth() / 2 - 16, getHeight() / 2, Align.right);
        addActor(name);

        float barYGap = 16;
        float maxBarFrameWidth = getWidth() * 0.2f;
        float filledBarWidth = maxBarFrameWidth * playerAttribute.getFractionOfMaxValue();
        // The group is 96 tall, so with a 16 gap above and below the bars are 64 tall.
        float barHeight = getHeight() - (2 * barYGap);
        barBack = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), maxBarFrameWidth - barOffset * 2, barHeight);
        // The backing is inset by barOffset from the frame's left edge and is 2 * barOffset
        // narrower, so it sits centred inside the frame.
        barBack.setPosition(getWidth() / 2 + barOffset, barYGap);
        addActor(barBack);

        // The fill starts at zero width, and refreshAttribute gives it its real width and
        // position.
        bar = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), 0, barHeight);
        addActor(bar);
        barFrame = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.BAR, 4, 4, 4, 4), maxBarFrameWidth, barHeight);
        barFrame.setPosition(getWidth() / 2, barYGap);
        addActor(barFrame);

        value = new BeelineLabel("X", assets.getSkin());
        addActor(value);
        refreshAttribute();
    }

    @Override
    public void refresh() {
        refreshAttribute();
    }

    private void refreshAttribute() {
        // Uses the same inner width as the backing. For example, a width of 800 gives 160 - 48 =
        // 112, and a fraction of 0.5 then fills 56 of it.
        float maxBarWidth = getWidth() * 0.2f - barOffset * 2;
        float barWidth = maxBarWidth * playerAttribute.getFractionOfMaxValue();
        bar.setWidth(barWidth);
        float fractionOfMaxValue = playerAttribute.getFractionOfMaxValue();
        // The colour runs blue to green over the lower half and green to red over the upper half.
        // A fraction of 0.25 lerps blue halfway to green, and 0.75 lerps green halfway to red.
        if (fractionOfMaxValue < 0.5) {
            bar.setColor(new Color(TennisAssets.BLUE).lerp(TennisAssets.GREEN, fractionOfMaxValue * 2));
        }
        else {
            bar.setColor(new Color(TennisAssets.GREEN).lerp(TennisAssets.RED, (fractionOfMaxValue - 0.5f) * 2));
        }
        // The fill shares the backing's origin, so it grows rightwards from the backing's left
        // edge.
        bar.setPosition(barBack.getX(), barBack.getY());
        value.setText(playerAttribute.getValue() + "");
        value.setFontScale(0.75f);
        value.getColor().a = 0.75f;
        // The value label is left-aligned against the frame's right edge and vertically centred.
        value.setPositionAndResize(barFrame.getX() + barFrame.getWidth() + 0, getHeight() / 2, Align.left);
    }
}
