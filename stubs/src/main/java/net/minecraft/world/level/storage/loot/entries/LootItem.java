// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A loot entry that yields one of its item. */
public record LootItem(Item item) {
    /** lootTableItem */
    public static Builder m_79579_(Item item) { return new Builder(item); }

    public ItemStack create() { return new ItemStack(item); }

    public record Builder(Item item) {
        public LootItem build() { return new LootItem(item); }
    }
}
