package com.example.template.extension;

import net.minecraft.nbt.CompoundTag;

/**
 * What TalentData reads from a player: the persistent data Forge keeps on each entity. MixinPlayer makes
 * every Player one.
 */
public interface PlayerExtension {
    CompoundTag getPersistentData();
}
