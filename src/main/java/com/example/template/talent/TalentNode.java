/*
 * Holds one talent tree entry: its ID, talent type, bonus value, layout coordinates, stone cost,
 * optional icon and links to other nodes. The core fields are fixed at construction. The child and
 * extra-parent lists are mutable and stay empty until addChild and addParent are called on the
 * node.
 */
package com.example.template.talent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class TalentNode {
    private final String id;
    private final TalentType type;
    /**
     * The amount this node adds to its type's total in TalentData. For the MULTIPLY_BASE
     * attributes it is a fraction, such as 0.05.
     */
    private final float value;
    /**
     * The coordinates are tree units measured from the screen centre, before TalentScreen applies
     * scroll and zoom.
     */
    private final int x;
    private final int y;
    /**
     * TalentScreen treats a null or empty ID as a root node that needs no prerequisite.
     */
    private final String parentId; // The node this node connects to
    private final List<String> additionalParents = new ArrayList<>(); // Additional connections
    private final int cost;
    private final ItemStack customIcon;
    
    // Runtime calculated fields
    private final List<String> childrenIds = new ArrayList<>();

    public TalentNode(String id, TalentType type, float value, int x, int y, String parentId, int cost, ItemStack customIcon) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.x = x;
        this.y = y;
        this.parentId = parentId;
        this.cost = cost;
        this.customIcon = customIcon;
    }

    public String getId() {
        return id;
    }

    public TalentType getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getParentId() {
        return parentId;
    }

    public int getCost() {
        return cost;
    }

    /**
     * Falls back to the type's icon when no custom icon was given.
     */
    public ItemStack getIcon() {
        return customIcon != null ? customIcon : type.getIcon();
    }

    /**
     * Returns the live list rather than a copy, so callers can modify it.
     */
    public List<String> getChildrenIds() {
        return childrenIds;
    }

    public List<String> getAdditionalParents() {
        return additionalParents;
    }

    public void addChild(String childId) {
        childrenIds.add(childId);
    }
    
    /**
     * Duplicate parent IDs are ignored here, while addChild appends every ID it receives, even one
     * already present.
     */
    public void addParent(String parentId) {
        if (!additionalParents.contains(parentId)) {
            additionalParents.add(parentId);
        }
    }
}
