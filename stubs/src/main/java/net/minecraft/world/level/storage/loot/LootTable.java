// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    /** EMPTY */
    public static final LootTable f_79105_ = new LootTable();

    final List<LootPool> pools = new ArrayList<>();

    /** getRandomItems: seed 0 rolls with the level's random source, any other seed with a source of its own. */
    public void m_287276_(LootParams params, long seed, Consumer<ItemStack> out) {
        RandomSource random = seed == 0 ? params.m_287258_().f_46441_ : RandomSource.m_216335_(seed);
        for (LootPool pool : pools) pool.addRandomItems(out, random);
    }
}
