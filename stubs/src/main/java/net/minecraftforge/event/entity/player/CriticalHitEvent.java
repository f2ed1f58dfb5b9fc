// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Posted when a player attacks. ALLOW makes the hit critical, DENY stops it, DEFAULT keeps the vanilla answer; a
 * critical hit multiplies the damage by the damage modifier.
 */
public class CriticalHitEvent extends PlayerEvent {
    private float damageModifier;
    private final boolean vanillaCritical;

    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.damageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }

    public float getDamageModifier() { return damageModifier; }

    public void setDamageModifier(float modifier) { this.damageModifier = modifier; }

    public boolean isVanillaCritical() { return vanillaCritical; }
}
