// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tiers tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage + tier.m_6631_(), attackSpeed, properties);
    }
}
