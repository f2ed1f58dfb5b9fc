// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.level.storage.loot;

import dev.architectury.event.events.common.LootEvent;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/** The server's loot tables: one per entity type, each handed to LootEvent.MODIFY_LOOT_TABLE as it loads. */
public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public void reload() {
        tables.clear();
        for (EntityType<?> type : EntityType.ALL) {
            LootTable table = new LootTable();
            if (type.drop != null) {
                table.pools.add(LootPool.m_79043_().m_165133_(ConstantValue.m_165692_(2)).m_79076_(LootItem.m_79579_(type.drop)).m_79082_());
            }
            LootEvent.MODIFY_LOOT_TABLE.invoker().modifyLootTable(this, type.m_20677_(), pool -> table.pools.add(pool.m_79082_()), true);
            tables.put(type.m_20677_(), table);
        }
    }

    public LootTable getLootTable(ResourceLocation id) { return tables.getOrDefault(id, LootTable.f_79105_); }
}
