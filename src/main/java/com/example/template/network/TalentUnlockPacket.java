package com.example.template.network;

import com.example.template.ModItems;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentNode;
import com.example.template.talent.TalentTreeRegistry;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

/**
 * Client to server: the player asks to unlock one talent node. The server checks everything again, since the
 * client's view may be stale: the node exists, is still locked, its prerequisite is met, and the player holds
 * enough weapon upgrade stones to pay for it.
 */
public class TalentUnlockPacket {
    private final String nodeId;

    public TalentUnlockPacket(String nodeId) {
        this.nodeId = nodeId;
    }

    public TalentUnlockPacket(FriendlyByteBuf buf) {
        this(buf.m_130277_());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(nodeId);
    }

    public void apply(Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            if (context.get().getPlayer() instanceof ServerPlayer player) {
                unlock(player);
            }
        });
    }

    private void unlock(ServerPlayer player) {
        TalentNode node = TalentTreeRegistry.getNode(nodeId);
        if (node == null) {
            refuse(player, "§c该天赋不存在！");
            return;
        }
        if (TalentData.isNodeUnlocked(player, nodeId)) {
            refuse(player, "§c该天赋已经解锁！");
            return;
        }
        if (!isParentUnlocked(player, node)) {
            refuse(player, "§c需要先解锁前置天赋！");
            return;
        }

        // Stones are counted, and taken, from the main inventory and the off hand, in that order.
        List<ItemStack> stoneStacks = new ArrayList<>();
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() == ModItems.WEAPON_UPGRADE_STONE.get()) stoneStacks.add(stack);
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_41720_() == ModItems.WEAPON_UPGRADE_STONE.get()) stoneStacks.add(stack);
        }
        int stones = 0;
        for (ItemStack stack : stoneStacks) stones += stack.m_41613_();
        int cost = node.getCost();
        if (stones < cost) {
            refuse(player, "§c强化石不足！需要 " + cost + " 个，当前只有 " + stones + " 个。");
            return;
        }

        if (!player.m_150110_().f_35937_) {
            int remaining = cost;
            for (ItemStack stack : stoneStacks) {
                int taken = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(taken);
                remaining -= taken;
            }
        }

        TalentData.unlockNode(player, nodeId);
        TalentAttributeHandler.updateAttributes(player);
        player.m_5661_(Component.m_237113_("§a天赋解锁成功：").m_7220_(node.getType().getDisplayName()), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    /**
     * The rule of TalentScreen.isParentUnlocked, on the server's data: a node with no primary parent is a
     * root; otherwise the primary parent or any additional parent must be unlocked.
     */
    private static boolean isParentUnlocked(ServerPlayer player, TalentNode node) {
        if (node.getParentId() == null || node.getParentId().isEmpty()) return true;
        if (TalentData.isNodeUnlocked(player, node.getParentId())) return true;
        for (String parentId : node.getAdditionalParents()) {
            if (TalentData.isNodeUnlocked(player, parentId)) return true;
        }
        return false;
    }

    private static void refuse(ServerPlayer player, String message) {
        player.m_5661_(Component.m_237113_(message), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
    }
}
