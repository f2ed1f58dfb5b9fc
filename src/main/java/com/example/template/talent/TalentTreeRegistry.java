/*
 * Builds a diagonal-lattice talent graph in a static map and serves lookups from it. init clears
 * the map, then generateNodes walks outward from the root at (0,0) breadth-first. It keeps a cell
 * only when the cell falls inside one of the nebula shape regions. Each kept cell gets a type from
 * determineType, a cost and value from its Manhattan distance, and the cell that discovered it as
 * primary parent. addWebConnections then adds extra parents from closer or same-layer neighbors,
 * buildTreeStructure records children of primary parents, and the getters only read the map, so
 * init must run first.
 */
package com.example.template.talent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalentTreeRegistry {
    /**
     * Keyed by node id: "root" for the origin and "node_x_y" for every other cell; HashMap
     * iteration order is unspecified.
     */
    private static final Map<String, TalentNode> NODES = new HashMap<>();
    private static final String ROOT_ID = "root";

    public static void init() {
        // Both this and generateNodes clear, so a repeated init builds fresh nodes and child lists
        // rather than appending to old ones.
        NODES.clear();
        generateNodes();
        buildTreeStructure();
    }

    private static void generateNodes() {
        NODES.clear();
        // Screen spacing per lattice step; for example cell (3,-1) is drawn at (90,-30).
        int gridSize = 30;

        TalentNode root = new TalentNode(ROOT_ID, TalentType.HEALTH, 2.0f, 0, 0, null, 1, null);
        registerNode(root);

        List<TalentNode> queue = new ArrayList<>();
        queue.add(root);
        // Stores "x_y" keys, not ids, so the root is seeded as "0_0"; contains scans the whole
        // list.
        List<String> visited = new ArrayList<>();
        visited.add("0_0");

        int currentIdx = 0;
        // Nothing is removed from queue; currentIdx walks it as the BFS front, so every parent is
        // expanded before the cells it discovers.
        while (currentIdx < queue.size()) {
            TalentNode current = queue.get(currentIdx++);
            // The root id carries no coordinates, so it gets synthetic parts that parse to (0,0).
            String[] parts = current.getId().equals(ROOT_ID) ? new String[]{"node", "0", "0"} : current.getId().split("_");
            int cx = Integer.parseInt(parts[1]);
            int cy = Integer.parseInt(parts[2]);

            // Only diagonal steps, so x + y stays even for every generated cell and the lattice is
            // a checkerboard.
            int[][] deltas = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
            for (int[] d : deltas) {
                int nx = cx + d[0], ny = cy + d[1];
                String nKey = nx + "_" + ny;
                if (visited.contains(nKey)) continue;

                // Manhattan distance drives shape, type, cost and value; for example (7,-3) gives
                // 10.
                int dist = Math.abs(nx) + Math.abs(ny);

                // --- 星云形状的节点分布 ---
                boolean isCore = dist <= 8;
                // 四主轴与斜对角轴
                boolean isCardinalArm = (Math.abs(nx) <= 5 && dist <= 36) || (Math.abs(ny) <= 5 && dist <= 36);
                boolean isDiagonalArm = (Math.abs(Math.abs(nx) - Math.abs(ny)) <= 4 && dist <= 34);
                // 内环与外环
                boolean isInnerRing = (dist >= 14 && dist <= 18);
                boolean isOuterRing = (dist >= 24 && dist <= 28);
                // 主轴末端尖端
                boolean isTip = (dist > 36 && dist <= 40) && (Math.abs(nx) <= 2 || Math.abs(ny) <= 2);

                // Passing a shape test is not enough: only queued cells expand, so a cell must
                // also connect to the root through accepted cells.
                if (isCore || isCardinalArm || isDiagonalArm || isInnerRing || isOuterRing || isTip) {
                    if (dist > 42) continue;
                    // Marked visited on discovery, so the first BFS visitor becomes the only
                    // primary parent.
                    visited.add(nKey);
                    String nid = "node_" + nx + "_" + ny;
                    int screenX = nx * gridSize;
                    int screenY = ny * gridSize;

                    TalentType type = determineType(nx, ny, dist);
                    // Worked example (10,0): dist 10, cost 1 + 10/8 = 2; 10 % 5 == 0 makes it a
                    // keystone, so cost 3 and value 0.1 * 1.3 = 0.13, drawn at (300,0).
                    int cost = 1 + (dist / 8);
                    float value = getBaseValue(type);

                    // --- 关键节点：消耗与数值提升 ---
                    boolean isKeystone = (dist % 5 == 0) || (dist > 32);
                    if (isKeystone) {
                        cost += 1;
                        value *= 1.3f;
                    }

                    TalentNode node = new TalentNode(nid, type, value, screenX, screenY, current.getId(), cost, null);
                    registerNode(node);
                    queue.add(node);
                }
            }
        }

        addWebConnections();
    }

    private static void addWebConnections() {
        // --- 额外连线：连接相邻的上游或同层节点 ---
        for (TalentNode node : new ArrayList<>(NODES.values())) {
            // The root has no coordinate id and takes no extra parents.
            if (node.getId().equals(ROOT_ID)) continue;
            String[] parts = node.getId().split("_");
            // Ids that do not split into exactly three parts are skipped.
            if (parts.length != 3) continue;
            int x = Integer.parseInt(parts[1]), y = Integer.parseInt(parts[2]);
            int myDist = Math.abs(x) + Math.abs(y);

            // 检查四个斜向相邻节点
            int[][] deltas = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
            for (int[] d : deltas) {
                int nx = x + d[0], ny = y + d[1];
                // The origin is stored under "root", not "node_0_0", so the id must be mapped
                // back.
                String nid = (nx == 0 && ny == 0) ? ROOT_ID : "node_" + nx + "_" + ny;

                if (NODES.containsKey(nid) || nid.equals(ROOT_ID)) {
                    int nDist = Math.abs(nx) + Math.abs(ny);
                    // 连接曼哈顿距离更小的节点；同层时按 id 顺序只连一次
                    if (nDist < myDist || (nDist == myDist && nid.compareTo(node.getId()) < 0)) {
                        // Keeps the primary parent from also appearing among the extra parents,
                        // and an extra parent from being added twice.
                        if (!nid.equals(node.getParentId()) && !node.getAdditionalParents().contains(nid)) {
                            node.addParent(nid);
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses a type from position in order: near-origin cells by distance parity, then tip and
     * outer-ring cells by hash residues, then the axis bands by side and subType, then the four
     * diagonal quadrants.
     */
    private static TalentType determineType(int x, int y, int dist) {
        if (dist <= 4) {
            return (dist % 2 == 0) ? TalentType.HEALTH : TalentType.REGEN;
        }

        // Worked example: (10, 0) gives hash 310 and subType 5. Since |x| > 2|y| and x > 0, it
        // becomes PROJECTILE_DAMAGE. On the lattice x + y is even, so hash is always even; it is
        // halved first, or the odd subtypes (HASTE, ATTACK_SPEED, JUMP...) would never be picked.
        int hash = Math.abs(x * 31 + y * 17);
        int subType = (hash / 2) % 6;

        boolean isInnerRing = (dist >= 14 && dist <= 18);
        boolean isOuterRing = (dist >= 24 && dist <= 28);
        // Tip here means dist > 30, a wider band than the dist 37 to 40 tip shape used when
        // generating cells.
        boolean isTip = (dist > 30);

        // 1. 终端尖端：基础功能扩展 (夜视、隐身、穿甲、反伤、幸运)
        if (isTip && (hash % 3 == 0)) {
            switch (hash % 5) {
                case 0 -> { return TalentType.NIGHT_VISION; }
                case 1 -> { return TalentType.INVISIBILITY; }
                case 2 -> { return TalentType.ARMOR_PENETRATION; }
                case 3 -> { return TalentType.THORNS; }
                case 4 -> { return TalentType.LUCK; }
            }
        }

        // 2. 外环：进阶功能扩展
        if (isOuterRing && (hash % 4 == 0)) {
            switch (hash % 5) {
                case 0 -> { return TalentType.STEP_HEIGHT; }
                case 1 -> { return TalentType.REACH; }
                case 2 -> { return TalentType.SWIM_SPEED; }
                case 3 -> { return TalentType.KNOCKBACK_RES; }
                case 4 -> { return TalentType.LIFESTEAL; }
            }
        }

        // 3. 基础体系轴向
        boolean isHorizontal = Math.abs(x) > 2 * Math.abs(y);
        boolean isVertical = Math.abs(y) > 2 * Math.abs(x);

        if (isHorizontal) {
            if (x > 0) {
                if (subType == 0) return TalentType.ATTACK;
                if (subType == 1) return TalentType.CRIT_CHANCE;
                if (subType == 2) return TalentType.CRIT_DAMAGE;
                if (subType == 3) return TalentType.ATTACK_SPEED;
                if (subType == 4) return TalentType.ARMOR_PENETRATION;
                return TalentType.PROJECTILE_DAMAGE;
            } else {
                if (subType == 0) return TalentType.MAGIC_RESIST;
                if (subType == 1) return TalentType.XP_GAIN;
                if (subType == 2) return TalentType.SATURATION;
                if (subType == 3) return TalentType.LUCK;
                if (subType == 4) return TalentType.NIGHT_VISION;
                return TalentType.HASTE;
            }
        }

        if (isVertical) {
            if (y > 0) {
                if (subType == 0) return TalentType.DEFENSE;
                if (subType == 1) return TalentType.TOUGHNESS;
                if (subType == 2) return TalentType.KNOCKBACK_RES;
                if (subType == 3) return TalentType.RESISTANCE;
                if (subType == 4) return TalentType.THORNS;
                return TalentType.HEALTH;
            } else {
                if (subType == 0) return TalentType.SPEED;
                if (subType == 1) return TalentType.JUMP;
                if (subType == 2) return TalentType.FALL_REDUCTION;
                if (subType == 3) return TalentType.SWIM_SPEED;
                if (subType == 4) return TalentType.STEP_HEIGHT;
                return TalentType.DODGE;
            }
        }

        // 4. 对角象限
        if (x > 0 && y < 0) {
            if (subType == 0) return TalentType.PROJECTILE_DAMAGE;
            if (subType == 1) return TalentType.ATTACK_SPEED;
            if (subType == 2) return TalentType.CRIT_CHANCE;
            return TalentType.SPEED;
        }
        if (x > 0 && y > 0) {
            if (subType == 0) return TalentType.REACH;
            if (subType == 1) return TalentType.ATTACK;
            if (subType == 2) return TalentType.TOUGHNESS;
            return TalentType.KNOCKBACK_RES;
        }
        if (x < 0 && y > 0) {
            if (subType == 0) return TalentType.RESISTANCE;
            if (subType == 1) return TalentType.REGEN;
            if (subType == 2) return TalentType.MAGIC_RESIST;
            return TalentType.HEALTH;
        }
        if (x < 0 && y < 0) {
            if (subType == 0) return TalentType.DODGE;
            if (subType == 1) return TalentType.HASTE;
            if (subType == 2) return TalentType.SPEED;
            if (subType == 3) return TalentType.INVISIBILITY;
            return TalentType.XP_GAIN;
        }

        return TalentType.HEALTH;
    }

    /**
     * Pairs four main types with a companion type; every other type maps to XP_GAIN.
     */
    private static TalentType getSecondaryType(TalentType main) {
        if (main == TalentType.ATTACK) return TalentType.ATTACK_SPEED;
        if (main == TalentType.DEFENSE) return TalentType.TOUGHNESS;
        if (main == TalentType.SPEED) return TalentType.JUMP;
        if (main == TalentType.HEALTH) return TalentType.REGEN;
        return TalentType.XP_GAIN;
    }

    /**
     * Value per node before the keystone multiplier; types not listed, such as LIFESTEAL or REACH,
     * get 0.1.
     */
    private static float getBaseValue(TalentType type) {
        return switch (type) {
            case ATTACK -> 0.5f;
            case DEFENSE -> 0.5f;
            case HEALTH -> 1.0f;
            case SPEED -> 0.01f;
            case CRIT_CHANCE -> 0.5f;
            case CRIT_DAMAGE -> 1.0f;
            case REGEN -> 0.05f;
            case HASTE -> 0.05f;
            case THORNS -> 0.1f;
            case ARMOR_PENETRATION -> 0.5f;
            case STEP_HEIGHT -> 0.1f;
            case NIGHT_VISION -> 1.0f;
            case INVISIBILITY -> 1.0f;
            default -> 0.1f;
        };
    }

    /**
     * A node with an id already present replaces the earlier one.
     */
    private static void registerNode(TalentNode node) { NODES.put(node.getId(), node); }

    /**
     * Only primary parents gain child ids; the extra parents from addWebConnections get none, so
     * the child links form a tree under the root.
     */
    private static void buildTreeStructure() {
        for (TalentNode node : NODES.values()) {
            if (node.getParentId() != null) {
                TalentNode parent = NODES.get(node.getParentId());
                if (parent != null) parent.addChild(node.getId());
            }
        }
    }
    public static TalentNode getNode(String id) { return NODES.get(id); }
    /**
     * A live view of the map values, so it reflects any later init.
     */
    public static Collection<TalentNode> getAllNodes() { return NODES.values(); }
    public static TalentNode getRoot() { return NODES.get(ROOT_ID); }
}
