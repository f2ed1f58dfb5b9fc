/*
 * Defines the talent kinds that the registry assigns to nodes. Each constant fixes a Chinese
 * display name, a chat color and an icon stack when the enum loads. getDisplayName combines the
 * stored name and color into a Component, and getIcon hands out the stored stack.
 */
package com.example.template.talent;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public enum TalentType {
    HEALTH("生命值", ChatFormatting.GREEN, new ItemStack(Items.f_42410_)),
    ATTACK("攻击力", ChatFormatting.RED, new ItemStack(Items.f_42383_)),
    DEFENSE("防御力", ChatFormatting.BLUE, new ItemStack(Items.f_42469_)),
    SPEED("移动速度", ChatFormatting.WHITE, new ItemStack(Items.f_42501_)),
    CRIT_CHANCE("暴击率", ChatFormatting.GOLD, new ItemStack(Items.f_42430_)),
    CRIT_DAMAGE("暴击伤害", ChatFormatting.DARK_RED, new ItemStack(Items.f_42396_)),
    ATTACK_SPEED("攻击速度", ChatFormatting.LIGHT_PURPLE, new ItemStack(Items.f_42524_)),
    LIFESTEAL("吸血", ChatFormatting.DARK_PURPLE, new ItemStack(Items.f_41951_)),
    TOUGHNESS("护甲韧性", ChatFormatting.DARK_AQUA, new ItemStack(Items.f_42473_)),
    RESISTANCE("伤害减免", ChatFormatting.DARK_GRAY, new ItemStack(Items.f_42354_)),
    KNOCKBACK_RES("抗击退", ChatFormatting.DARK_BLUE, new ItemStack(Items.f_42740_)),
    REGEN("生命恢复", ChatFormatting.RED, new ItemStack(Items.f_42546_)),
    JUMP("跳跃高度", ChatFormatting.AQUA, new ItemStack(Items.f_42518_)),
    FALL_REDUCTION("摔落减伤", ChatFormatting.GRAY, new ItemStack(Items.f_42402_)),
    DODGE("闪避", ChatFormatting.GREEN, new ItemStack(Items.f_42714_)),
    HASTE("挖掘速度", ChatFormatting.YELLOW, new ItemStack(Items.f_42432_)),
    LUCK("幸运", ChatFormatting.DARK_GREEN, new ItemStack(Items.f_42648_)),
    XP_GAIN("经验加成", ChatFormatting.GOLD, new ItemStack(Items.f_42612_)),
    REACH("攻击距离", ChatFormatting.LIGHT_PURPLE, new ItemStack(Items.f_42713_)),
    SWIM_SPEED("游泳速度", ChatFormatting.AQUA, new ItemStack(Items.f_42716_)),
    PROJECTILE_DAMAGE("远程伤害", ChatFormatting.DARK_RED, new ItemStack(Items.f_42411_)),
    MAGIC_RESIST("魔法抗性", ChatFormatting.DARK_PURPLE, new ItemStack(Items.f_42437_)),
    SATURATION("饱食度", ChatFormatting.YELLOW, new ItemStack(Items.f_42580_)),
    THORNS("反伤", ChatFormatting.DARK_GREEN, new ItemStack(Items.f_41982_)),
    STEP_HEIGHT("踏步高度", ChatFormatting.GOLD, new ItemStack(Items.f_42463_)),
    ARMOR_PENETRATION("护甲穿透", ChatFormatting.GRAY, new ItemStack(Items.f_42484_)),
    NIGHT_VISION("夜视", ChatFormatting.GREEN, new ItemStack(Items.f_42545_)),
    INVISIBILITY("隐身", ChatFormatting.GRAY, new ItemStack(Items.f_42589_));

    /**
     * Held separately from the enum's own name(), which remains the English constant identifier.
     */
    private final String name;
    private final ChatFormatting color;
    /**
     * One ItemStack per constant, created once at enum initialization and shared by every use of
     * that constant.
     */
    private final ItemStack icon;

    TalentType(String name, ChatFormatting color, ItemStack icon) {
        this.name = name;
        this.color = color;
        this.icon = icon;
    }

    /**
     * Returns that same stored instance on every call, not a copy.
     */
    public ItemStack getIcon() { return icon; }
    /**
     * Builds a new Component on every call from the stored name and applies the constant's color
     * to it.
     */
    public Component getDisplayName() { return Component.m_237113_(name).m_130940_(color); }
}
