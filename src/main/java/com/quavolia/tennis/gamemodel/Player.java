/*
 * Holds one tennis player's identity (id, name, nationality, age), appearance (hair type, a list
 * of body asset paths and five colours) and the seven skill objects that match code reads through
 * getters. The constructor wraps each passed libgdx Color in a BeelineColor, and each colour
 * getter converts the wrapper back with toColor. Skill objects are final and set once; only
 * identity details, appearance and stage2PositioningFactor change afterwards. Equality and hash
 * code depend on id alone, so two players with the same id compare equal even when their names or
 * skills differ.
 */
package com.quavolia.tennis.gamemodel;

import com.badlogic.gdx.graphics.Color;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.AssetPath.PlayerAssetHelper.Body;
import com.quavolia.tennis.ui.AssetPath.PlayerAssetHelper.Hair;
import com.quavolia.tennis.ui.TennisAssets;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import org.bellevo.util.BeelineColor;

public class Player implements Serializable
{
    /**
     * Java serialization checks this number, so changing it makes previously serialized players
     * fail to deserialize.
     */
    private static final long serialVersionUID = 22L;
    
    /**
     * The only field that equals and hashCode look at; it is final, so a player's identity cannot
     * change after construction.
     */
    private final String id;
    private Nationality nationality;
    private String name;
    private int age;
    
    private Hair hairType;
    /**
     * May be null; getBodyTypes then fills it with the normal body's assets on first read.
     */
    private List<AssetPath> bodyTypes;
    private BeelineColor skinColor;
    private BeelineColor hairColor;
    private BeelineColor bodyColor;
    private BeelineColor shortsColor;
    private BeelineColor legsColor;
    
    /**
     * The seven skill fields below are final, so randomize and the setters never touch a player's
     * abilities.
     */
    private final PlayerShotNetClearanceFactor playerShotNetClearanceFactor;
    private final PlayerShotTimingFactor playerShotTimingFactor;
    private final PlayerShotPlacementRiskFactor playerShotPlacementRiskFactor;
    private final PlayerPositioningAttribute playerPositioningAttribute;
    private final PlayerSpeedAttribute playerSpeedAttribute;
    private final PlayerReactionAttribute playerReactionAttribute;
    private final PlayerPowerAttribute playerPowerAttribute;
    /**
     * Starts at 1 in the full constructor and changes only through its setter.
     */
    private float stage2PositioningFactor;

    /**
     * Delegates with a fixed look: normal hair, normal body, dark brown hair colour, the first
     * skin colour, and blue for body, shorts and legs.
     */
    @Deprecated
    public Player(String id, Nationality nationality, String name, int age, PlayerShotNetClearanceFactor playerShotNetClearanceFactor, PlayerShotTimingFactor playerShotTimingFactor, PlayerShotPlacementRiskFactor playerShotPlacementRiskFactor, PlayerPositioningAttribute playerPositioningAttribute, PlayerSpeedAttribute playerSpeedAttribute, PlayerReactionAttribute playerReactionAttribute, PlayerPowerAttribute playerPowerAttribute)
    {
        this(id, nationality, name, age, Hair.NORMAL, Body.PLAYER_NORMAL, TennisAssets.DARK_BROWN, TennisAssets.SKIN1, TennisAssets.BLUE, TennisAssets.BLUE, TennisAssets.BLUE, playerShotNetClearanceFactor, playerShotTimingFactor, playerShotPlacementRiskFactor, playerPositioningAttribute, playerSpeedAttribute, playerReactionAttribute, playerPowerAttribute);
    }
    
    /**
     * Note that hairColor comes before skinColor in the parameters, the reverse of the field
     * order, so the two are easy to swap by mistake.
     */
    public Player(String id, Nationality nationality, String name, int age, Hair hairType, Body bodyType, Color hairColor, Color skinColor, Color bodyColor, Color shortsColor, Color legsColor, PlayerShotNetClearanceFactor playerShotNetClearanceFactor, PlayerShotTimingFactor playerShotTimingFactor, PlayerShotPlacementRiskFactor playerShotPlacementRiskFactor, PlayerPositioningAttribute playerPositioningAttribute, PlayerSpeedAttribute playerSpeedAttribute, PlayerReactionAttribute playerReactionAttribute, PlayerPowerAttribute playerPowerAttribute)
    {
        this.id = id;
        this.nationality = nationality;
        this.name = name;
        this.age = age;
        
        this.hairType = hairType;
        // Keeps the asset list that the chosen Body supplies, not the Body itself, so the body
        // enum value cannot be read back.
        this.bodyTypes = bodyType.getBodyAssets();
        this.skinColor = new BeelineColor(skinColor);
        this.hairColor = new BeelineColor(hairColor);
        this.bodyColor = new BeelineColor(bodyColor);
        this.shortsColor = new BeelineColor(shortsColor);
        this.legsColor = new BeelineColor(legsColor);
        this.playerShotNetClearanceFactor = playerShotNetClearanceFactor;
        this.playerShotTimingFactor = playerShotTimingFactor;
        this.playerShotPlacementRiskFactor = playerShotPlacementRiskFactor;
        this.playerPositioningAttribute = playerPositioningAttribute;
        this.playerSpeedAttribute = playerSpeedAttribute;
        this.playerReactionAttribute = playerReactionAttribute;
        this.playerPowerAttribute = playerPowerAttribute;
        this.stage2PositioningFactor = 1f;
    }

    public PlayerShotNetClearanceFactor getPlayerShotNetClearanceFactor()
    {
        return playerShotNetClearanceFactor;
    }

    public PlayerShotTimingFactor getPlayerShotTimingFactor()
    {
        return playerShotTimingFactor;
    }

    public PlayerShotPlacementRiskFactor getPlayerShotPlacementRiskFactor()
    {
        return playerShotPlacementRiskFactor;
    }
    
    public PlayerPositioningAttribute getPlayerPositioningAttribute()
    {
        return playerPositioningAttribute;
    }
    
    public String getName()
    {
        return name;
    }

    public PlayerSpeedAttribute getPlayerSpeedAttribute()
    {
        return playerSpeedAttribute;
    }
    public PlayerPowerAttribute getPlayerPowerAttribute()
    {
        return playerPowerAttribute;
    }

    @Override
    public String toString()
    {
        return name;
    }

    public PlayerReactionAttribute getPlayerReactionAttribute()
    {
        return playerReactionAttribute;
    }

    public Color getSkinColor()
    {
        return skinColor.toColor();
    }
    
    public Color getBodyColor()
    {
        return bodyColor.toColor();
    }
    
    public Color getShortsColor()
    {
        return shortsColor.toColor();
    }
    
    public Color getLegsColor()
    {
        return legsColor.toColor();
    }
    
    public Color getHairColor()
    {
        return hairColor.toColor();
    }

    public Hair getHairType()
    {
        return hairType;
    }
        
    /**
     * The null fallback is stored, so later calls return the same list instead of asking Body
     * again.
     */
    public List<AssetPath> getBodyTypes()
    {
        if(bodyTypes == null)
        {
            bodyTypes = Body.PLAYER_NORMAL.getBodyAssets();
        }
        
        return bodyTypes;
    }
    
    public Nationality getNationality()
    {
        return nationality;
    }

    public int getAge()
    {
        return age;
    }
    
    public void setAge(int age)
    {
        this.age = age;
    }

    public String getId()
    {
        return id;
    }

    /**
     * getClass rather than instanceof means an instance of a subclass never equals a plain Player
     * even with the same id; Guava's Objects.equal also treats two null ids as equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Player player = (Player) o;
        return Objects.equal(id, player.id);
    }

    /**
     * Hashes only id to stay consistent with equals, which also compares id alone.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(id);
    }

    public void setNationality(Nationality selected)
    {
        this.nationality = selected;
    }

    /**
     * Draws from random in a fixed order (hair type, skin, body, shorts, legs, hair colour), so a
     * Random with the same seed gives the same look; body assets are left unchanged.
     */
    public void randomize(Random random)
    {
    	Hair[] hairs = Hair.values();
    	this.hairType = hairs[random.nextInt(hairs.length)];
		this.skinColor = new BeelineColor(TennisAssets.getRandomSkinColour(random));
		this.bodyColor = new BeelineColor(TennisAssets.getRandomClothesColour(random));
		this.shortsColor = new BeelineColor(TennisAssets.getRandomClothesColour(random));
		this.legsColor = new BeelineColor(TennisAssets.getRandomClothesColour(random));
		this.hairColor = new BeelineColor(TennisAssets.getRandomClothesColour(random));
	}

    /**
     * Picks a random spectator body type.
     */
    public void randomizeBodyForSpectator(Random random)
    {
        // nextInt(3) makes each of the three spectator bodies equally likely; hair type and
        // colours are kept.
        List<Body> bodies = Lists.newArrayList(Body.PLAYER_SPECTATOR_1, Body.PLAYER_SPECTATOR_2, Body.PLAYER_SPECTATOR_3);
        Body bodyType = bodies.get(random.nextInt(bodies.size()));
        this.bodyTypes = bodyType.getBodyAssets();
    }
    
    public void setName(String text)
    {
        this.name = text;
    }

    /**
     * Stores any value with no range check.
     */
    public void setStage2PositioningFactor(float stage2PositioningFactor) {
        this.stage2PositioningFactor = stage2PositioningFactor;
    }

    public float getStage2PositioningFactor() {
        return stage2PositioningFactor;
    }
}
