// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.server;

import dev.architectury.event.events.common.PlayerEvent;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * The running game's server: one level, the loot tables (loaded, and so modified, at start) and the players.
 * On the client dist a joining player is also the client's player, as in single player.
 */
public class MinecraftServer {
    private final ServerLevel overworld;
    private final LootDataManager lootData = new LootDataManager();
    public final List<ServerPlayer> players = new ArrayList<>();

    public MinecraftServer(long seed) {
        this.overworld = new ServerLevel(this, seed);
        lootData.reload();
    }

    /** overworld */
    public ServerLevel m_129783_() { return overworld; }

    public LootDataManager getLootData() { return lootData; }

    /** A player logs in: it joins the level, the client (if any) connects, then PlayerEvent.PLAYER_JOIN fires. */
    public ServerPlayer addPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        players.add(player);
        overworld.m_7967_(player);
        if (FMLEnvironment.dist == Dist.CLIENT) Minecraft.m_91087_().join(player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        return player;
    }

    /** A new player takes the old one's place: PLAYER_CLONE, then PLAYER_RESPAWN. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer player = new ServerPlayer(this, overworld, old.getPlayerName());
        players.set(players.indexOf(old), player);
        old.m_146870_();
        overworld.m_7967_(player);
        if (old.client != null) Minecraft.m_91087_().join(player);
        PlayerEvent.PLAYER_CLONE.invoker().clone(old, player, false);
        PlayerEvent.PLAYER_RESPAWN.invoker().respawn(player, false);
        return player;
    }
}
