// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

/** A creative inventory tab and the items shown in it. */
public class CreativeModeTab {
    private final String name;
    private final List<Item> items = new ArrayList<>();

    public CreativeModeTab(String name) { this.name = name; }

    /** The items in this tab, in the order they were added. */
    public List<Item> getDisplayItems() { return items; }

    @Override
    public String toString() { return name; }
}
