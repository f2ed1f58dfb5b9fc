/*
 * Registers a client tooltip listener that, for weapon stacks only, appends the weapon level block
 * through ToolTooltipHandler.addLevelLines, passing the level, current XP, XP needed for the next
 * level and the attack bonus.
 */
package com.example.template.client;

import com.example.template.weapon.WeaponLeveling;

import dev.architectury.event.events.client.ClientTooltipEvent;

public class WeaponTooltipHandler {

    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            if (WeaponLeveling.isWeapon(stack)) {
                int level = WeaponLeveling.getLevel(stack);
                ToolTooltipHandler.addLevelLines(lines, "◆ 武器等级 ◆", level, WeaponLeveling.getXP(stack),
                        WeaponLeveling.getXPForNextLevel(level), " 攻击加成: +", WeaponLeveling.getAttackBonusPercentage(level));
            }
        });
    }
}
