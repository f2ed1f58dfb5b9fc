/*
 * Tracks a level from 1 to 100 and carried-over XP on armor stacks through NBT, and turns the
 * level into an armor bonus. addXP is the entry point: it reads level and XP, rolls over as many
 * levels as the added XP pays for, using the same XP curve as weapons, and writes both values
 * back. On a level-up it calls updateArmorModifier, which rewrites the stack's AttributeModifiers
 * list, and then sends the player a message with the new level and bonus and plays a sound. The
 * bonus entry is found by a fixed UUID per slot, so a level-up replaces it instead of adding
 * another.
 */
package com.example.template.armor;

import com.example.template.weapon.WeaponLeveling;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public class ArmorLeveling {
    public static final String NBT_LEVEL = "ArmorLevel";
    public static final String NBT_XP = "ArmorXP";
    /**
     * Cap for levels; getLevel clamps stored values into 1..100 and addXP stops at this level.
     */
    public static final int MAX_LEVEL = 100;

    // One level-bonus modifier UUID per armor slot, indexed by the slot's index
    private static final UUID[] ARMOR_LEVEL_UUIDS = {
            UUID.fromString("c9c9c9c9-c9c9-c9c9-c9c9-c9c9c9c9c9c0"), // Boots
            UUID.fromString("c9c9c9c9-c9c9-c9c9-c9c9-c9c9c9c9c9c1"), // Leggings
            UUID.fromString("c9c9c9c9-c9c9-c9c9-c9c9-c9c9c9c9c9c2"), // Chestplate
            UUID.fromString("c9c9c9c9-c9c9-c9c9-c9c9-c9c9c9c9c9c3") // Helmet
    };

    /**
     * Gate used by addXP and by the hurt handler; an empty stack fails it because its item is not
     * an ArmorItem.
     */
    public static boolean isArmor(ItemStack stack) {
        return stack.m_41720_() instanceof ArmorItem;
    }

    /**
     * A missing tag or key reads as level 1; a stored 0 or negative becomes 1, and anything above
     * 100 becomes 100.
     */
    public static int getLevel(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(NBT_LEVEL)) {
            return Math.min(Math.max(1, tag.m_128451_(NBT_LEVEL)), MAX_LEVEL);
        }
        return 1;
    }

    /**
     * Missing data reads as 0, and a negative stored value is clamped to 0.
     */
    public static long getXP(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(NBT_XP)) {
            return Math.max(0, tag.m_128454_(NBT_XP));
        }
        return 0;
    }

    /**
     * Delegates so armor and weapons level on one shared XP curve.
     */
    public static long getXPForNextLevel(int currentLevel) {
        return WeaponLeveling.getXPForNextLevel(currentLevel);
    }

    /**
     * Returns a fraction, not a percent: level 10 gives 0.009, which the level-up message
     * multiplies by 100 for display.
     */
    public static float getArmorBonusPercentage(int level) {
        if (level <= 1)
            return 0.0f;
        // 0.1% per level above 1
        // Level 2 -> 0.1%
        // Level 3 -> 0.2%
        // Level 10 -> 0.9%
        // Level 100 -> 9.9%
        return (level - 1) * 0.001f;
    }

    public static void addXP(ItemStack stack, long amount, ServerPlayer player) {
        if (!isArmor(stack))
            return;

        int currentLevel = getLevel(stack);
        // Capped armor ignores the XP entirely, so its stored XP is left as it was.
        if (currentLevel >= MAX_LEVEL)
            return;

        long currentXP = getXP(stack);
        long newXP = currentXP + amount;
        long needed = getXPForNextLevel(currentLevel);
        boolean leveledUp = false;

        // Carries leftover XP forward across several levels: if the next level needs 100 and 250
        // is held, one pass leaves 150 and the check repeats against the cost for the new level.
        // Leftover XP is kept once level 100 is reached.
        while (newXP >= needed && currentLevel < MAX_LEVEL) {
            newXP -= needed;
            currentLevel++;
            needed = getXPForNextLevel(currentLevel);
            leveledUp = true;
        }

        // Level and XP are written even without a level-up, so partial progress persists.
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(NBT_LEVEL, currentLevel);
        tag.m_128356_(NBT_XP, newXP);

        // Only a level change rewrites modifiers; plain XP gains leave AttributeModifiers
        // untouched.
        if (leveledUp) {
            updateArmorModifier(stack, currentLevel);
            player.m_5661_(Component
                    .m_237113_("§b盔甲升级！当前等级: " + currentLevel + " (+" +
                            String.format("%.1f", getArmorBonusPercentage(currentLevel) * 100) + "% 护甲)"),
                    true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f,
                    1.0f);
        }
    }

    /**
     * Puts the bonus for the given level into the stack's AttributeModifiers NBT list, creating
     * the list if needed; non-armor items and non-armor slots are ignored.
     */
    public static void updateArmorModifier(ItemStack stack, int level) {
        if (!(stack.m_41720_() instanceof ArmorItem item))
            return;

        EquipmentSlot slot = item.m_40402_();
        // Only armor-type slots go on; their slot index picks one of the four UUIDs in
        // ARMOR_LEVEL_UUIDS.
        if (slot.m_20743_() != EquipmentSlot.Type.ARMOR)
            return;

        // Use the UUID corresponding to the slot
        UUID modifierUUID = ARMOR_LEVEL_UUIDS[slot.m_20749_()];

        CompoundTag nbt = stack.m_41784_();
        float bonus = getArmorBonusPercentage(level);

        // At level 1 with no custom list yet nothing is written, so fresh armor keeps its default
        // attributes. Tag type 9 is the NBT list type.
        if (bonus <= 0.0f && !nbt.m_128425_("AttributeModifiers", 9)) {
            return;
        }

        // When a stack carries an AttributeModifiers list, that list takes the place of the item's
        // default modifiers, so the first list copies the modifiers the item reports for this slot
        // before adding the bonus; without the copy the armor would lose its base stats.
        if (!nbt.m_128425_("AttributeModifiers", 9)) {
            Multimap<Attribute, AttributeModifier> defaults = stack.m_41720_().m_7167_(slot);
            ListTag listTag = new ListTag();

            defaults.forEach((attr, mod) -> {
                listTag.add(createModifierTag(attr, mod, slot));
            });

            if (bonus > 0.0f) {
                // MULTIPLY_BASE scales the attribute's base value by bonus, for example by 0.009
                // at level 10.
                AttributeModifier levelModifier = new AttributeModifier(
                        modifierUUID,
                        "Armor Level Bonus",
                        bonus,
                        AttributeModifier.Operation.MULTIPLY_BASE);
                listTag.add(createModifierTag(Attributes.f_22284_, levelModifier, slot));
            }
            nbt.m_128365_("AttributeModifiers", listTag);

        } else {
            // Type 10 reads the list's entries as compound tags.
            ListTag listTag = nbt.m_128437_("AttributeModifiers", 10);
            ListTag newListTag = new ListTag();
            boolean found = false;

            // Rebuilds the list: entries without a UUID or with another UUID are kept unchanged,
            // and an entry with this slot's UUID is replaced by the new bonus, or dropped when
            // bonus is 0.
            for (int i = 0; i < listTag.size(); i++) {
                CompoundTag tag = listTag.m_128728_(i);
                if (tag.m_128403_("UUID")) {
                    UUID id = tag.m_128342_("UUID");
                    if (modifierUUID.equals(id)) {
                        if (bonus > 0.0f) {
                            AttributeModifier levelModifier = new AttributeModifier(
                                    modifierUUID,
                                    "Armor Level Bonus",
                                    bonus,
                                    AttributeModifier.Operation.MULTIPLY_BASE);
                            newListTag.add(createModifierTag(Attributes.f_22284_, levelModifier, slot));
                            found = true;
                        }
                    } else {
                        newListTag.add(tag);
                    }
                } else {
                    newListTag.add(tag);
                }
            }

            // Appends the bonus when no entry carried the slot's UUID, for example a list that was
            // written before this armor had a bonus.
            if (!found && bonus > 0.0f) {
                AttributeModifier levelModifier = new AttributeModifier(
                        modifierUUID,
                        "Armor Level Bonus",
                        bonus,
                        AttributeModifier.Operation.MULTIPLY_BASE);
                newListTag.add(createModifierTag(Attributes.f_22284_, levelModifier, slot));
            }

            nbt.m_128365_("AttributeModifiers", newListTag);
        }
    }

    // Serializes a modifier into the item's AttributeModifiers NBT format
    private static CompoundTag createModifierTag(Attribute attr,
            AttributeModifier mod, EquipmentSlot slot) {
        // Starts from the modifier's own serialized tag and adds the attribute's registry id and,
        // when a slot is given, a Slot string; every caller in this class passes a slot.
        CompoundTag tag = mod.m_22219_();
        tag.m_128359_("AttributeName",
                BuiltInRegistries.f_256951_.m_7981_(attr).toString());
        if (slot != null) {
            tag.m_128359_("Slot", slot.m_20751_());
        }
        return tag;
    }
}
