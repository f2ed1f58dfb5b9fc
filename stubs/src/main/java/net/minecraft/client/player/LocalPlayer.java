// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The client's copy of its player. The stand-in's client and server run in one process, so it shares the server
 * player's inventory, which stands for the inventory sync of the real game.
 */
public class LocalPlayer extends Player {
    public final ServerPlayer server;

    public LocalPlayer(Level level, ServerPlayer server) {
        super(level, server.getPlayerName(), server.m_150109_());
        this.server = server;
    }
}
