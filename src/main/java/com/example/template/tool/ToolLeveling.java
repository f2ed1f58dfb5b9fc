package com.example.template.tool;

import com.example.template.weapon.WeaponLeveling;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps tool level and leftover XP in the stack's NBT. Levels run from 1 to MAX_LEVEL on the weapon XP curve.
 * The level's speed bonus has no modifier: ToolLevelingHandler applies it at break time.
 */
public class ToolLeveling {
    public static final String NBT_LEVEL = "ToolLevel";
    public static final String NBT_XP = "ToolXP";
    public static final int MAX_LEVEL = WeaponLeveling.MAX_LEVEL;

    public static boolean isTool(ItemStack stack) {
        return stack.m_41720_() instanceof DiggerItem;
    }

    public static int getLevel(ItemStack stack) {
        return WeaponLeveling.readLevel(stack, NBT_LEVEL);
    }

    public static long getXP(ItemStack stack) {
        return WeaponLeveling.readXP(stack, NBT_XP);
    }

    public static long getXPForNextLevel(int currentLevel) {
        return WeaponLeveling.getXPForNextLevel(currentLevel);
    }

    /**
     * A fraction: 0.1% mining speed per level above 1.
     */
    public static float getSpeedBonusPercentage(int level) {
        if (level <= 1)
            return 0.0f;
        return (level - 1) * 0.001f;
    }

    public static void addXP(ItemStack stack, long amount, ServerPlayer player) {
        if (!isTool(stack))
            return;

        int newLevel = WeaponLeveling.gainXP(stack, NBT_LEVEL, NBT_XP, amount);
        if (newLevel > 0) {
            player.m_5661_(Component.m_237113_("§b工具升级！当前等级: " + newLevel + " (+"
                    + String.format("%.1f", getSpeedBonusPercentage(newLevel) * 100) + "% 速度)"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }
}
