/*
 * Registers a client tooltip listener that, for armor stacks only, appends the armor level block
 * through ToolTooltipHandler.addLevelLines, passing the level, current XP, XP needed for the next
 * level and the armor bonus.
 */
package com.example.template.client;

import com.example.template.armor.ArmorLeveling;

import dev.architectury.event.events.client.ClientTooltipEvent;

public class ArmorTooltipHandler {

    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            if (ArmorLeveling.isArmor(stack)) {
                int level = ArmorLeveling.getLevel(stack);
                ToolTooltipHandler.addLevelLines(lines, "◆ 盔甲等级 ◆", level, ArmorLeveling.getXP(stack),
                        ArmorLeveling.getXPForNextLevel(level), " 护甲加成: +", ArmorLeveling.getArmorBonusPercentage(level));
            }
        });
    }
}
