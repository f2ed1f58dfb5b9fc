/*
 * Turns a player's unlocked talent totals into attribute modifiers on the server. updateAttributes
 * asks TalentData for the summed value of nine talent types and passes each total to
 * updateAttribute with its attribute, a fixed modifier ID, a display name and an operation: flat
 * ADDITION for most, MULTIPLY_BASE for speed and attack speed. Because every modifier is keyed by
 * a constant ID, repeated calls replace a bonus instead of stacking it. A total of zero or less
 * leaves the attribute with no talent modifier. The modifiers reflect the talent data only as of
 * the last call.
 */
package com.example.template.talent;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class TalentAttributeHandler {

    /**
     * Each attribute gets its own constant modifier ID. updateAttribute uses it to find, compare
     * and remove the modifier added on an earlier call, so changing one of these IDs would leave
     * any previously applied bonus in place alongside the new one.
     */
    private static final UUID HEALTH_MODIFIER_ID = UUID.fromString("78901234-5678-9012-3456-789012345678");
    private static final UUID DEFENSE_MODIFIER_ID = UUID.fromString("89012345-6789-0123-4567-890123456789");
    private static final UUID ATTACK_MODIFIER_ID = UUID.fromString("90123456-7890-1234-5678-901234567890");
    private static final UUID SPEED_MODIFIER_ID = UUID.fromString("01234567-8901-2345-6789-012345678901");
    private static final UUID KNOCKBACK_RES_MODIFIER_ID = UUID.fromString("12345678-9012-3456-7890-123456789012");
    private static final UUID TOUGHNESS_MODIFIER_ID = UUID.fromString("23456789-0123-4567-8901-234567890123");
    private static final UUID ATTACK_SPEED_MODIFIER_ID = UUID.fromString("34567890-1234-5678-9012-345678901234");
    private static final UUID JUMP_STRENGTH_MODIFIER_ID = UUID.fromString("45678901-2345-6789-0123-456789012345");
    private static final UUID LUCK_MODIFIER_ID = UUID.fromString("56789012-3456-7890-1234-567890123456");

    /**
     * The nine calls are independent of each other, so their order does not matter. Each total is
     * the sum of the values of the unlocked nodes of that type, recomputed from the stored node
     * list on every call.
     */
    public static void updateAttributes(ServerPlayer player) {
        // 1. 生命上限 (基础属性)
        float healthValue = TalentData.getTalentValue(player, TalentType.HEALTH);
        // For example, two unlocked HEALTH nodes worth 2.0 each give 4.0, which is applied as a
        // flat +4 on top of the attribute's other values.
        updateAttribute(player, Attributes.f_22276_, HEALTH_MODIFIER_ID, "Talent Health Bonus", healthValue,
                AttributeModifier.Operation.ADDITION);

        // 2. 护甲值 (基础属性)
        float defenseValue = TalentData.getTalentValue(player, TalentType.DEFENSE);
        updateAttribute(player, Attributes.f_22284_, DEFENSE_MODIFIER_ID, "Talent Defense Bonus", defenseValue,
                AttributeModifier.Operation.ADDITION);

        // 3. 攻击力 (基础属性)
        float attackValue = TalentData.getTalentValue(player, TalentType.ATTACK);
        updateAttribute(player, Attributes.f_22281_, ATTACK_MODIFIER_ID, "Talent Attack Bonus", attackValue,
                AttributeModifier.Operation.ADDITION);

        // 4. 移动速度 (基础属性) - 百分比加成
        float speedValue = TalentData.getTalentValue(player, TalentType.SPEED);
        // 使用 MULTIPLY_BASE 表示基于基础值的百分比加成 (例如 0.05 表示 +5%)
        updateAttribute(player, Attributes.f_22279_, SPEED_MODIFIER_ID, "Talent Speed Bonus", speedValue,
                AttributeModifier.Operation.MULTIPLY_BASE);

        // 5. 击退抗性 (基础属性)
        float kbValue = TalentData.getTalentValue(player, TalentType.KNOCKBACK_RES);
        updateAttribute(player, Attributes.f_22278_, KNOCKBACK_RES_MODIFIER_ID, "Talent Knockback Res Bonus", kbValue,
                AttributeModifier.Operation.ADDITION);

        // 6. 护甲韧性 (基础属性)
        float toughnessValue = TalentData.getTalentValue(player, TalentType.TOUGHNESS);
        updateAttribute(player, Attributes.f_22285_, TOUGHNESS_MODIFIER_ID, "Talent Toughness Bonus", toughnessValue,
                AttributeModifier.Operation.ADDITION);

        // 7. 马跳跃强度 (JUMP_STRENGTH)
        float jumpValue = TalentData.getTalentValue(player, TalentType.JUMP);
        updateAttribute(player, Attributes.f_22288_, JUMP_STRENGTH_MODIFIER_ID, "Talent Jump Bonus", jumpValue,
                AttributeModifier.Operation.ADDITION);

        // 8. 攻击速度 (ATTACK_SPEED) - 百分比加成
        float attackSpeedValue = TalentData.getTalentValue(player, TalentType.ATTACK_SPEED);
        // Like speed, this is a fraction of the base value, so a total of 0.10 raises the base
        // attack speed by 10%.
        updateAttribute(player, Attributes.f_22283_, ATTACK_SPEED_MODIFIER_ID, "Talent Attack Speed Bonus",
                attackSpeedValue, AttributeModifier.Operation.MULTIPLY_BASE);

        // 9. 幸运 (LUCK)
        float luckValue = TalentData.getTalentValue(player, TalentType.LUCK);
        updateAttribute(player, Attributes.f_22286_, LUCK_MODIFIER_ID, "Talent Luck Bonus", luckValue,
                AttributeModifier.Operation.ADDITION);
    }

    /**
     * Keeps at most one modifier per ID on the attribute. If the current amount already equals the
     * new value, it changes nothing. Otherwise it drops the old modifier and adds a fresh one when
     * the value is positive.
     */
    private static void updateAttribute(ServerPlayer player, Attribute attribute, UUID id, String name, double value,
            AttributeModifier.Operation operation) {
        // A player without this attribute instance is skipped silently, with no modifier added.
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance != null) {
            AttributeModifier existing = instance.m_22111_(id);

            // Check if update is needed
            if (existing != null) {
                // The comparison is exact after the float is widened to double. Returning early
                // avoids a remove-and-add on every call when nothing changed.
                if (existing.m_22218_() == value) {
                    return; // No change
                }
                // Remove old modifier if value changed
                instance.m_22120_(id);
            }

            // Add new modifier if value is positive
            if (value > 0) {
                // Zero or negative totals are never added, so a total falling from 4.0 to 0
                // removes the bonus and leaves no modifier behind.
                instance.m_22118_(new AttributeModifier(id, name, value, operation));
            }
        }
    }
}
