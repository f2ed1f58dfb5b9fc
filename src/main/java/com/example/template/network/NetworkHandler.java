package com.example.template.network;

import com.example.template.CommonClass;

import dev.architectury.networking.NetworkChannel;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * The mod's one channel, template_mod:main, carrying the talent unlock request (client to server) and the
 * talent sync (server to client).
 */
public class NetworkHandler {
    public static final NetworkChannel CHANNEL = NetworkChannel.create(new ResourceLocation(CommonClass.MOD_ID, "main"));

    public static void init() {
        CHANNEL.register(TalentUnlockPacket.class, TalentUnlockPacket::encode, TalentUnlockPacket::new, TalentUnlockPacket::apply);
        CHANNEL.register(TalentSyncPacket.class, TalentSyncPacket::encode, TalentSyncPacket::new, TalentSyncPacket::apply);
    }

    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToPlayer(Object packet, ServerPlayer player) {
        CHANNEL.sendToPlayer(player, packet);
    }
}
