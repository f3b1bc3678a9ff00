/*
 * Builds a popup panel from three parts: a nine-patch background the size of the popup, a blue
 * title banner overhanging its top edge, and a centred title label. The OK button row comes from
 * AbstractButtonHolder. Pressing OK calls onOk, which by default closes the popup through the
 * owning screen content and then refreshes that content. Subclasses add their own content and must
 * call clearAndAddButtons themselves, because this constructor does not. Scaling turns on group
 * transforms only while the scale differs from 1.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.IconTennisButton;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisShadowLabel;

import java.util.List;

import org.bellevo.actors.BeelineNinePatch;

public abstract class AbstractPopup extends AbstractButtonHolder {

    private final BeelineNinePatch back;
    private final AbstractTennisScreenContent abstractTennisScreenContent;

    public AbstractPopup(final TennisAssets assets,
                         final AbstractTennisScreenContent abstractTennisScreenContent,
                         final float width,
                         final float height,
                         final String title) {
        super(assets, width, height);

        this.abstractTennisScreenContent = abstractTennisScreenContent;
        this.back = new BeelineNinePatch(
                assets.createNinePatchStyle(AssetPath.POPUP, 18, 18, 15, 15), width, height);
        addActor(back);

        // The banner is 64 wider than the popup and 144 tall, and its top sits 32 above the
        // background's top, so it overlaps the upper border.
        final BeelineNinePatch titleActor = new BeelineNinePatch(assets.getTitleActorStyle(), width + 64, 144);
        titleActor.setPosition(getWidth() / 2, back.getHeight() + 32, Align.top);
        titleActor.setColor(TennisAssets.BLUE);
        addActor(titleActor);
        final TennisShadowLabel titleLabel = new TennisShadowLabel(title, assets.getSkin());
        titleLabel.setFontScale(1.2f);
        titleLabel.setPosition(getWidth() / 2, getHeight() + 24, Align.top);

        addActor(titleLabel);

        // A centred origin makes any scale animation grow and shrink the popup about its middle.
        setOrigin(getWidth() / 2f, getHeight() / 2f);
    }

    public void close() {
        // The popup is closed before the content refreshes, so the refresh runs with the popup
        // already gone.
        abstractTennisScreenContent.closePopup();
        abstractTennisScreenContent.refresh();
    }

    /**
     * Only the X scale is tested: at exactly 1 the transform is switched off so children draw
     * without the group transform, and any other value switches it back on.
     */
    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        if (getScaleX() == 1f) {
            setTransform(false);
        } else {
            setTransform(true);
        }
    }

    @Override
    protected List<Actor> getButtons(final TennisAssets assets) {
        // The anonymous subclass runs the button's own touch-up handling before onOk, so
        // subclasses change what OK does by overriding onOk.
        final IconTennisButton ok = new IconTennisButton.YesButton(assets, "OK") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();

                onOk();
            }
        };

        return Lists.newArrayList(ok);
    }

    protected void onOk() {
        close();
    }

    /**
     * Empty by default; subclasses override it to react to a back action.
     */
    public void onBack() {
    }

    public AbstractTennisScreenContent getAbstractTennisScreenContent() {
        return abstractTennisScreenContent;
    }
}
