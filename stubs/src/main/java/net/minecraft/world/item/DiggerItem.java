// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.item;

import net.minecraft.world.level.block.state.BlockState;

/** A tool that digs at its tier's speed (the stand-in has no block kinds). */
public class DiggerItem extends TieredItem {
    public DiggerItem(float attackDamage, float attackSpeed, Tiers tier, Properties properties) {
        super(tier, attackDamage + tier.m_6631_(), attackSpeed, properties);
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) { return m_43314_().m_6624_(); }
}
