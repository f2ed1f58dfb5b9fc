// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.entity;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A mob with two hands and four armor slots, each with the chance that its item drops. */
public class Mob extends LivingEntity {
    private final ItemStack[] equipment = new ItemStack[EquipmentSlot.values().length];
    private final float[] dropChances = new float[EquipmentSlot.values().length];

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        Arrays.fill(equipment, ItemStack.f_41583_);
        Arrays.fill(dropChances, 0.085f);
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment[slot.ordinal()]; }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment[slot.ordinal()] = stack; }

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances[slot.ordinal()] = chance; }

    public float getDropChance(EquipmentSlot slot) { return dropChances[slot.ordinal()]; }
}
