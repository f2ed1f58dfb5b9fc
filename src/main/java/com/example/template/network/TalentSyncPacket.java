/*
 * The wire form is a count followed by that many strings, written by encode and read back by the
 * buffer constructor in the same order; apply hands the decoded set to ClientTalentData.
 */
package com.example.template.network;

import com.example.template.talent.ClientTalentData;

import dev.architectury.networking.NetworkManager;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Server to client: the player's whole set of unlocked talent ids, which replaces the client's copy.
 */
public class TalentSyncPacket {
    private final Set<String> unlockedNodes;

    public TalentSyncPacket(Set<String> unlockedNodes) {
        this.unlockedNodes = unlockedNodes;
    }

    public TalentSyncPacket(FriendlyByteBuf buf) {
        // The count read first is the size encode writes first; any repeated ids collapse in the
        // HashSet.
        int count = buf.m_130242_();
        this.unlockedNodes = new HashSet<>();
        for (int i = 0; i < count; i++) {
            unlockedNodes.add(buf.m_130277_());
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(unlockedNodes.size());
        for (String nodeId : unlockedNodes) {
            buf.m_130070_(nodeId);
        }
    }

    public void apply(Supplier<NetworkManager.PacketContext> context) {
        // queue defers the replacement from the network thread to the thread that owns client
        // state.
        context.get().queue(() -> ClientTalentData.setUnlockedNodes(unlockedNodes));
    }
}
