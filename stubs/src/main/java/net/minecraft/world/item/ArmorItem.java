// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Armor worn in one slot, giving its material's armor, toughness and knockback resistance there. */
public class ArmorItem extends Item {
    /** One modifier id per armor slot, by slot index (feet, legs, chest, head). */
    private static final UUID[] MODIFIER_IDS = {
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"), UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"), UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")};

    private final Type type;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public ArmorItem(Material material, Type type, Properties properties) {
        super(properties.m_41487_(1));
        this.type = type;
        UUID id = MODIFIER_IDS[type.slot.m_20749_()];
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", material.defense[type.slot.m_20749_()], AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", material.toughness, AttributeModifier.Operation.ADDITION));
        if (material.knockback > 0) {
            builder.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", material.knockback, AttributeModifier.Operation.ADDITION));
        }
        this.modifiers = builder.build();
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() { return type.slot; }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == type.slot ? modifiers : super.m_7167_(slot);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }
    }

    /** Armor materials: defense for feet, legs, chest, head; toughness; knockback resistance. */
    public enum Material {
        LEATHER(new int[]{1, 2, 3, 1}, 0, 0), GOLD(new int[]{1, 3, 5, 2}, 0, 0), IRON(new int[]{2, 5, 6, 2}, 0, 0),
        DIAMOND(new int[]{3, 6, 8, 3}, 2, 0), NETHERITE(new int[]{3, 6, 8, 3}, 3, 0.1f);

        final int[] defense;
        final float toughness;
        final float knockback;

        Material(int[] defense, float toughness, float knockback) {
            this.defense = defense;
            this.toughness = toughness;
            this.knockback = knockback;
        }
    }
}
