/*
 * Ties tool leveling to play: each broken block gives the main-hand tool XP, and a break-speed
 * handler scales dig speed by that tool's level bonus.
 */
package com.example.template.tool;

import com.example.template.PlatformHooks;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;

import net.minecraft.world.item.ItemStack;

public class ToolLevelingHandler {

    public static void init() {
        // The tool in the main hand gains 1 XP per block broken
        BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            ItemStack tool = player.m_21205_();
            if (ToolLeveling.isTool(tool)) {
                ToolLeveling.addXP(tool, 1, player);
            }
            // Passing leaves the break itself untouched.
            return EventResult.pass();
        });

        // The level bonus multiplies the dig speed
        PlatformHooks.registerBreakSpeed((player, state, currentSpeed) -> {
            ItemStack tool = player.m_21205_();
            if (ToolLeveling.isTool(tool)) {
                // Level 11 gives 0.01, so a speed of 5.0 becomes 5.05; level 1 leaves it
                // unchanged.
                return currentSpeed * (1.0f + ToolLeveling.getSpeedBonusPercentage(ToolLeveling.getLevel(tool)));
            }
            return currentSpeed;
        });
    }
}
