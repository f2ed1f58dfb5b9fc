package com.example.template.refining;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Attributes a refining roll can give, each with its display name and the vanilla attribute it raises. The two
 * crit attributes have none: RefiningEventsForge applies them on critical hits.
 */
public enum RefinedAttribute {
    ARMOR("护甲", Attributes.f_22284_),
    ARMOR_TOUGHNESS("护甲韧性", Attributes.f_22285_),
    MAX_HEALTH("生命上限", Attributes.f_22276_),
    MOVEMENT_SPEED("移动速度", Attributes.f_22279_),
    KNOCKBACK_RESISTANCE("击退抗性", Attributes.f_22278_),
    ATTACK_DAMAGE("攻击伤害", Attributes.f_22281_),
    ATTACK_SPEED("攻击速度", Attributes.f_22283_),
    ATTACK_KNOCKBACK("攻击击退", Attributes.f_22282_),
    CRIT_CHANCE("暴击率", null),
    CRIT_DAMAGE("暴击伤害", null);

    private final String displayName;
    private final Attribute attribute;

    RefinedAttribute(String displayName, Attribute attribute) {
        this.displayName = displayName;
        this.attribute = attribute;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Null for CRIT_CHANCE and CRIT_DAMAGE.
     */
    public Attribute getAttribute() {
        return attribute;
    }
}
