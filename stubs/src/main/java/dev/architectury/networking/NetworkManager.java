// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package dev.architectury.networking;

import dev.architectury.utils.Env;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    private NetworkManager() {
    }

    /** Where a packet arrived: the player it came from (server) or the client's player (client). */
    public interface PacketContext {
        Player getPlayer();

        /** Runs the task on the receiving side's main thread (the stand-in has one thread: now). */
        void queue(Runnable task);

        Env getEnvironment();
    }
}
