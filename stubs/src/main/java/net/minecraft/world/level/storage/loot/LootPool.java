// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** When all its conditions pass, the pool rolls its number of times, each roll yielding one of its entries. */
public class LootPool {
    private final NumberProvider rolls;
    private final List<LootItem> entries;
    private final List<LootItemCondition> conditions;

    private LootPool(NumberProvider rolls, List<LootItem> entries, List<LootItemCondition> conditions) {
        this.rolls = rolls;
        this.entries = entries;
        this.conditions = conditions;
    }

    /** lootPool */
    public static Builder m_79043_() { return new Builder(); }

    public void addRandomItems(Consumer<ItemStack> out, RandomSource random) {
        for (LootItemCondition condition : conditions) if (!condition.test(random)) return;
        // Unlike the vanilla pool, this stub adds no bonus rolls for luck, and it picks among
        // entries with equal chance rather than by entry weight.
        int count = rolls.getInt(random);
        for (int i = 0; i < count && !entries.isEmpty(); i++) {
            out.accept(entries.get(entries.size() == 1 ? 0 : random.m_188503_(entries.size())).create());
        }
    }

    public static class Builder {
        private NumberProvider rolls = ConstantValue.m_165692_(1);
        private final List<LootItem> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();

        /** setRolls */
        public Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        /** add */
        public Builder m_79076_(LootItem.Builder entry) {
            entries.add(entry.build());
            return this;
        }

        /** when */
        public Builder m_79080_(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        /** build */
        public LootPool m_79082_() { return new LootPool(rolls, List.copyOf(entries), List.copyOf(conditions)); }
    }
}
