// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

/** What a loot roll happens for: the level (whose random source rolls it), the entity and the damage. */
public record LootParams(ServerLevel level, Entity thisEntity, DamageSource damageSource) {
    /** getLevel */
    public ServerLevel m_287258_() { return level; }
}
