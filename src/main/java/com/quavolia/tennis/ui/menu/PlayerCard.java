/*
 * A player summary card: a tinted background, the player's name with a nationality flag, four
 * attribute meters stacked under the title, a player figure and a rank number above the figure.
 * The constructor lays out the fixed actors and then calls refresh. Refresh re-centres the name,
 * rebuilds the flag next to it and, only when the rank has been flagged as changed, fades the rank
 * number out, swaps its text and fades it back in. Callers change the rank through setRank and
 * must then call refresh for it to show.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerAttribute;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.tennismatch.PlayerActor;

import java.util.Random;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.ModelHolder;

class PlayerCard extends BeelineGroup implements ModelHolder {
    private final Player player;
    private final TennisAssets assets;

    private final BeelineActor back;
    private final BeelineLabel rankLabel;
    private final BeelineLabel rankPosLabel;
    private final PlayerActor playerActor;

    private final BeelineLabel name;

    /**
     * Shown as "#rank" and only copied into the label while refresh handles a pending rank change.
     */
    private int rank;

    /**
     * Set by setRank and by the constructor, and cleared once refresh has queued the rank label
     * animation.
     */
    private boolean rankChanged;

    private int rankChangedCount;
    private FlagGroup flagGroup;

    PlayerCard(TennisAssets assets, Color backColor, int rank, Player player) {
        // The default card size is 960 by 544.
        this(assets, 960, 544, backColor, rank, player);
        this.rank = rank;
    }

    PlayerCard(TennisAssets assets, float width, float height, Color backColor, int rank, Player player) {
        this.player = player;
        this.assets = assets;
        this.rank = rank;
        back = new BeelineActor(assets.createSprite(AssetPath.SQUARE), width, height);
        back.setColor(backColor);
        addActor(back);
        setWidth(back.getWidth());
        setHeight(back.getHeight());

        name = new BeelineLabel(player.getName(), assets.getSkin());
        addActor(name);

        // The yIndex counts rows downward from the title area.
        createAndAddAttributeActor(assets, width, player.getPlayerPowerAttribute(), 1);
        createAndAddAttributeActor(assets, width, player.getPlayerSpeedAttribute(), 2);
        createAndAddAttributeActor(assets, width, player.getPlayerReactionAttribute(), 3);
        createAndAddAttributeActor(assets, width, player.getPlayerPositioningAttribute(), 4);

        playerActor = new PlayerActor(assets, new Random(), player, true, 1f, true);
        playerActor.setPosition(getWidth() - playerActor.getWidth() - 64, 80);
        addActor(playerActor);

        rankLabel = new BeelineLabel("Rank", assets.getSkin());
        rankLabel.setFontScale(0.7f);
        rankLabel.setPositionAndResize(playerActor.getX() + playerActor.getWidth() / 2, playerActor.getY() + playerActor.getHeight() + 32, Align.bottom);
        addActor(rankLabel);

        rankPosLabel = new BeelineLabel("X", assets.getSkin());
        rankPosLabel.setFontScale(2f);
        addActor(rankPosLabel);

        // Forces the first refresh to fill in the rank label, which starts as a placeholder.
        rankChanged = true;
        refresh();
    }

    /**
     * Places the flag 16 pixels left of the name's current position, so the name must be
     * positioned before this is called, as refresh does.
     */
    private FlagGroup createFlagGroup(Player player) {
        FlagGroup flagGroup = new FlagGroup(assets, player.getNationality(), 96);
        flagGroup.setPosition(name.getX() - flagGroup.getWidth() - 16, name.getY());
        return flagGroup;
    }

    private void createAndAddAttributeActor(TennisAssets assets, float width, PlayerAttribute att, int yIndex) {
        float sideGap = 32;
        PlayerAttributeActor attributeActor = new PlayerAttributeActor(assets, width - (2 * sideGap), att);
        // Each attribute row is 96 tall. On a 544-high card, row 1 sits at 544 - 104 - 96 = 344
        // and row 4 at 544 - 104 - 384 = 56.
        attributeActor.setPosition(sideGap, getHeight() - 104 - attributeActor.getHeight() * yIndex);
        addActor(attributeActor);
    }

    @Override
    public void refresh() {
        name.setText(player.getName());
        name.setPositionAndResize(getWidth() / 2, getHeight() - 80, Align.center);
        // The flag is rebuilt on every refresh. Removing the previous one first stops flags from
        // piling up behind the name.
        if (flagGroup != null) {
            flagGroup.remove();
        }
        flagGroup = createFlagGroup(player);
        addActor(flagGroup);
        if (rankChanged) {
            float duration = 0.1f;
            RunnableAction setTextAction = new RunnableAction();
            // The text and position are set inside the action sequence, so the new number appears
            // only while the label is fully faded out, 0.1 s into the sequence.
            setTextAction.setRunnable(() -> {
                rankPosLabel.setText("#" + rank);
                rankPosLabel.setPositionAndResize(playerActor.getX() + playerActor.getWidth() / 2, rankLabel.getY() + rankLabel.getHeight(), Align.bottom);
            });

            rankPosLabel.addAction(Actions.sequence(Actions.alpha(0, duration), setTextAction, Actions.alpha(1, duration)));
            if (rankChangedCount != 0) {
            }
            rankChanged = false;
            rankChangedCount++;
        }
        playerActor.refresh();
    }

    @Override
    public Player getModel() {
        return player;
    }

    /**
     * Only records the new rank. Nothing changes on screen until refresh runs.
     */
    public void setRank(int rank) {
        this.rank = rank;
        rankChanged = true;
    }

    @Override
    public void setColor(Color color) {
        back.setColor(color);
    }

    public BeelineActor getBack() {
        return back;
    }


}
