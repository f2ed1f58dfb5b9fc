package com.example.template.weapon;

import com.example.template.CommonClass;

import java.util.Map;
import java.util.UUID;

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
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

/**
 * Keeps weapon level and leftover XP in the stack's NBT, and mirrors the level as a main-hand attack damage
 * modifier. Levels run from 1 to MAX_LEVEL. The XP curve here is shared by armor and tools.
 */
public class WeaponLeveling {
    public static final String NBT_LEVEL = "WeaponLevel";
    public static final String NBT_XP = "WeaponXP";
    public static final int MAX_LEVEL = 100;

    private static final UUID WEAPON_LEVEL_UUID = UUID.fromString("c8c8c8c8-c8c8-c8c8-c8c8-c8c8c8c8c8c8");

    /**
     * The same items CommonClass upgrades as weapons.
     */
    public static boolean isWeapon(ItemStack stack) {
        return stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof BowItem
                || stack.m_41720_() instanceof CrossbowItem || stack.m_41720_() instanceof TridentItem;
    }

    public static int getLevel(ItemStack stack) {
        return readLevel(stack, NBT_LEVEL);
    }

    public static long getXP(ItemStack stack) {
        return readXP(stack, NBT_XP);
    }

    /**
     * 100 XP per current level: level 1 needs 100, level 50 needs 5000.
     */
    public static long getXPForNextLevel(int currentLevel) {
        return 100L * currentLevel;
    }

    /**
     * A fraction: 0.1% attack damage per level above 1, so level 100 gives 0.099.
     */
    public static float getAttackBonusPercentage(int level) {
        if (level <= 1)
            return 0.0f;
        return (level - 1) * 0.001f;
    }

    public static void addXP(ItemStack stack, long amount, ServerPlayer player) {
        if (!isWeapon(stack))
            return;

        int newLevel = gainXP(stack, NBT_LEVEL, NBT_XP, amount);
        if (newLevel > 0) {
            updateWeaponModifier(stack, newLevel);
            player.m_5661_(Component.m_237113_("§b武器升级！当前等级: " + newLevel + " (+"
                    + String.format("%.1f", getAttackBonusPercentage(newLevel) * 100) + "% 攻击)"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /**
     * Replaces the level modifier, copying the item's main-hand defaults in first when the stack has no
     * modifier list yet, since a stored list takes the place of the defaults.
     */
    public static void updateWeaponModifier(ItemStack stack, int level) {
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128425_("AttributeModifiers", 9)) {
            for (Map.Entry<Attribute, AttributeModifier> entry : stack.m_41720_().m_7167_(EquipmentSlot.MAINHAND).entries()) {
                CommonClass.addAttributeModifierToNbt(stack, entry.getKey(), entry.getValue(), EquipmentSlot.MAINHAND);
            }
        }
        ListTag modifiers = tag.m_128437_("AttributeModifiers", 10);
        for (int i = modifiers.size() - 1; i >= 0; i--) {
            CompoundTag modifierTag = modifiers.m_128728_(i);
            if (modifierTag.m_128403_("UUID") && WEAPON_LEVEL_UUID.equals(modifierTag.m_128342_("UUID"))) {
                modifiers.remove(i);
            }
        }
        tag.m_128365_("AttributeModifiers", modifiers);

        float bonus = getAttackBonusPercentage(level);
        if (bonus > 0.0f) {
            AttributeModifier levelModifier = new AttributeModifier(WEAPON_LEVEL_UUID, "Weapon Level Bonus", bonus,
                    AttributeModifier.Operation.MULTIPLY_BASE);
            CommonClass.addAttributeModifierToNbt(stack, Attributes.f_22281_, levelModifier, EquipmentSlot.MAINHAND);
        }
    }

    /**
     * The stored level under that key, clamped into 1..MAX_LEVEL; 1 when there is none.
     */
    public static int readLevel(ItemStack stack, String key) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(key)) {
            return Math.min(Math.max(1, tag.m_128451_(key)), MAX_LEVEL);
        }
        return 1;
    }

    /**
     * The stored XP under that key; a missing or negative value reads as 0.
     */
    public static long readXP(ItemStack stack, String key) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(key)) {
            return Math.max(0, tag.m_128454_(key));
        }
        return 0;
    }

    /**
     * Adds XP under the two keys, carrying overflow across as many levels as it pays for. A stack at
     * MAX_LEVEL ignores new XP and keeps what it has. Returns the new level when it rose, else 0.
     */
    public static int gainXP(ItemStack stack, String levelKey, String xpKey, long amount) {
        int level = readLevel(stack, levelKey);
        if (level >= MAX_LEVEL)
            return 0;

        long xp = readXP(stack, xpKey) + amount;
        long needed = getXPForNextLevel(level);
        boolean leveledUp = false;
        while (xp >= needed && level < MAX_LEVEL) {
            xp -= needed;
            level++;
            needed = getXPForNextLevel(level);
            leveledUp = true;
        }

        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(levelKey, level);
        tag.m_128356_(xpKey, xp);
        return leveledUp ? level : 0;
    }
}
