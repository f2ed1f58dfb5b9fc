/*
 * Stores the talent nodes a player has unlocked as a list of node-ID strings in the player's
 * persistent data under TALENT_TAG, and derives levels and bonus totals from that list. The
 * readers rebuild their view from the stored list on each call and resolve each ID through
 * TalentTreeRegistry, skipping IDs that no longer resolve. unlockNode appends an ID at most once
 * and then sends the complete set to the client through syncTalents. It does not update attributes
 * itself.
 */
package com.example.template.talent;

import com.example.template.extension.PlayerExtension;
import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentSyncPacket;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class TalentData {
    /**
     * Every reader and writer here uses this key, so renaming it makes any list stored under the
     * old key invisible.
     */
    public static final String TALENT_TAG = "template_mod_talent_nodes";

    /**
     * Counts the unlocked nodes of the given type whatever their values are, so three unlocked
     * HEALTH nodes give level 3.
     */
    public static int getTalentLevel(Player player, TalentType type) {
        Set<String> unlocked = getUnlockedNodes(player);
        int level = 0;
        for (String nodeId : unlocked) {
            TalentNode node = TalentTreeRegistry.getNode(nodeId);
            if (node != null && node.getType() == type) {
                level++;
            }
        }
        return level;
    }

    /**
     * Adds up the values of the unlocked nodes of the type, so two SPEED nodes at 0.05 give 0.1.
     * Returns 0 when none are unlocked or when the player is not a PlayerExtension.
     */
    public static float getTalentValue(Player player, TalentType type) {
        Set<String> unlocked = getUnlockedNodes(player);
        float value = 0;
        for (String nodeId : unlocked) {
            TalentNode node = TalentTreeRegistry.getNode(nodeId);
            if (node != null && node.getType() == type) {
                value += node.getValue();
            }
        }
        return value;
    }

    public static int getUnlockedCount(Player player) {
        return getUnlockedNodes(player).size();
    }

    /**
     * Builds a new HashSet on every call, so duplicate stored IDs collapse and changes to the
     * returned set do not affect stored data. The set is empty when the player is not a
     * PlayerExtension or when the key is missing or holds a non-list tag.
     */
    public static Set<String> getUnlockedNodes(Player player) {
        Set<String> unlocked = new HashSet<>();
        if (player instanceof PlayerExtension extension) {
            CompoundTag data = extension.getPersistentData();
            if (data.m_128425_(TALENT_TAG, 9)) { // 9 is LIST tag type
                ListTag list = data.m_128437_(TALENT_TAG, 8); // 8 is STRING tag type
                for (int i = 0; i < list.size(); i++) {
                    unlocked.add(list.m_128778_(i));
                }
            }
        }
        return unlocked;
    }

    /**
     * Scans the stored list directly instead of building a set, stopping at the first match.
     */
    public static boolean isNodeUnlocked(Player player, String nodeId) {
        if (player instanceof PlayerExtension extension) {
            CompoundTag data = extension.getPersistentData();
            if (data.m_128425_(TALENT_TAG, 9)) {
                ListTag list = data.m_128437_(TALENT_TAG, 8);
                for (int i = 0; i < list.size(); i++) {
                    if (list.m_128778_(i).equals(nodeId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Expects the caller to have already done any cost or prerequisite checks, because the ID is
     * stored as given. A repeated ID is ignored, with no write and no sync.
     */
    public static void unlockNode(ServerPlayer player, String nodeId) {
        if (player instanceof PlayerExtension extension) {
            CompoundTag data = extension.getPersistentData();
            ListTag list;
            if (data.m_128425_(TALENT_TAG, 9)) {
                list = data.m_128437_(TALENT_TAG, 8);
            } else {
                list = new ListTag();
            }

            // Check if already unlocked to avoid duplicates
            boolean exists = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.m_128778_(i).equals(nodeId)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                list.add(StringTag.m_129297_(nodeId));
                // Writing the list back is what stores a freshly created list; without it, a first
                // unlock would be lost.
                data.m_128365_(TALENT_TAG, list);
                // Sync happens only when an ID was actually added.
                syncTalents(player);
            }
        }
    }

    /**
     * Sends the full unlocked set rather than just the new ID.
     */
    public static void syncTalents(ServerPlayer player) {
        NetworkHandler.sendToPlayer(new TalentSyncPacket(getUnlockedNodes(player)), player);
    }
}
