// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package dev.architectury.networking;

import dev.architectury.utils.Env;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * A channel of registered packet types. Client and server share this process, so a packet is encoded to bytes
 * (its type index, then its own encoding), decoded again and handed to its handler on the other side.
 */
public final class NetworkChannel {
    private final ResourceLocation id;
    private final List<Codec<?>> codecs = new ArrayList<>();

    private record Codec<T>(Class<T> type, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
                            BiConsumer<T, Supplier<NetworkManager.PacketContext>> handler) {
    }

    private NetworkChannel(ResourceLocation id) { this.id = id; }

    public static NetworkChannel create(ResourceLocation id) { return new NetworkChannel(id); }

    public ResourceLocation getId() { return id; }

    public <T> void register(Class<T> type, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
                             BiConsumer<T, Supplier<NetworkManager.PacketContext>> handler) {
        codecs.add(new Codec<>(type, encoder, decoder, handler));
    }

    /** From the client's player to its server player. */
    public <T> void sendToServer(T message) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ == null) throw new IllegalStateException("Not connected to a server");
        deliver(message, client.f_91074_.server, Env.SERVER);
    }

    /** To the client connected as this player; dropped when none is. */
    public <T> void sendToPlayer(ServerPlayer player, T message) {
        if (player.client != null) deliver(message, player.client, Env.CLIENT);
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(T message, Player receiver, Env side) {
        int index = -1;
        for (int i = 0; i < codecs.size(); i++) if (codecs.get(i).type() == message.getClass()) index = i;
        if (index < 0) throw new IllegalArgumentException("Unregistered packet " + message.getClass() + " on " + id);
        FriendlyByteBuf out = new FriendlyByteBuf();
        out.m_130130_(index);
        ((Codec<T>) codecs.get(index)).encoder().accept(message, out);
        FriendlyByteBuf in = new FriendlyByteBuf(out.toByteArray());
        Codec<Object> codec = (Codec<Object>) codecs.get(in.m_130242_());
        Object decoded = codec.decoder().apply(in);
        NetworkManager.PacketContext context = new NetworkManager.PacketContext() {
            public Player getPlayer() { return receiver; }

            public void queue(Runnable task) { task.run(); }

            public Env getEnvironment() { return side; }
        };
        codec.handler().accept(decoded, () -> context);
    }
}
