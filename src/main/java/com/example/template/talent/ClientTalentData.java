package com.example.template.talent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The client's copy of its player's unlocked talent ids. Each TalentSyncPacket replaces it whole.
 */
public class ClientTalentData {
    private static Set<String> unlockedNodes = Collections.emptySet();

    public static Set<String> getUnlockedNodes() {
        return unlockedNodes;
    }

    public static boolean isNodeUnlocked(String nodeId) {
        return unlockedNodes.contains(nodeId);
    }

    public static void setUnlockedNodes(Set<String> nodes) {
        unlockedNodes = Collections.unmodifiableSet(new HashSet<>(nodes));
    }
}
