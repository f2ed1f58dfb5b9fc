// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /** thorns */
    public DamageSource m_269374_(Entity source) { return new DamageSource("thorns", source); }

    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }

    public DamageSource fall() { return new DamageSource("fall", null); }

    public DamageSource generic() { return new DamageSource("generic", null); }
}
