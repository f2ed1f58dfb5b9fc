// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** An item of a tier; with attack values it carries them as main-hand modifiers. */
public class TieredItem extends Item {
    private final Tiers tier;
    private final Multimap<Attribute, AttributeModifier> mainHand;

    public TieredItem(Tiers tier, Properties properties) { this(tier, Float.NaN, 0, properties); }

    protected TieredItem(Tiers tier, float attackDamage, float attackSpeed, Properties properties) {
        super(properties.m_41487_(1));
        this.tier = tier;
        this.mainHand = Float.isNaN(attackDamage) ? ImmutableMultimap.of() : ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(f_41374_, "Tool modifier", attackDamage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(f_41375_, "Tool modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
    }

    /** getTier */
    public Tiers m_43314_() { return tier; }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? mainHand : super.m_7167_(slot);
    }
}
