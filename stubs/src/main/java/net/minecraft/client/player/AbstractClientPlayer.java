// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/** A player as the client sees it. */
public abstract class AbstractClientPlayer extends Player {
    private static final PlayerSkin DEFAULT_SKIN = new PlayerSkin(
            ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"),
            null, null, null, PlayerSkin.Model.WIDE, true);

    protected AbstractClientPlayer(ClientLevel level) {
        super(level);
    }

    /** No skin is downloaded here, so every player wears the default one. */
    public PlayerSkin getSkin() {
        return DEFAULT_SKIN;
    }
}
