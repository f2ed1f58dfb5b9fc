/*
 * Adds level information to tool tooltips on the client. init registers a tooltip listener that,
 * for stacks ToolLeveling accepts, reads the level, XP, XP needed and speed bonus and passes them
 * to addLevelLines. That helper is package-private and takes the header, bonus label and bonus as
 * arguments, so other tooltip handlers in this package can reuse it with their own text.
 */
package com.example.template.client;

import com.example.template.tool.ToolLeveling;

import dev.architectury.event.events.client.ClientTooltipEvent;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class ToolTooltipHandler {

    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            if (ToolLeveling.isTool(stack)) {
                int level = ToolLeveling.getLevel(stack);
                long xp = ToolLeveling.getXP(stack);
                // The speed bonus is passed as a fraction and formatted as a percent in
                // addLevelLines.
                addLevelLines(lines, "◆ 工具等级 ◆", level, xp, ToolLeveling.getXPForNextLevel(level),
                        " 速度加成: +", ToolLeveling.getSpeedBonusPercentage(level));
            }
        });
    }

    /**
     * The level lines the tool, weapon and armor tooltips share: header, level, XP bar and bonus line.
     */
    static void addLevelLines(List<Component> lines, String header, int level, long xp, long needed, String bonusLabel, float bonus) {
        // An untouched item (level 1 with no XP) gets no extra tooltip lines.
        if (level > 1 || xp > 0) {
            lines.add(Component.m_237119_());
            lines.add(Component.m_237113_(header)
                    .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));

            lines.add(Component.m_237113_(" Lv." + level)
                    .m_130940_(ChatFormatting.YELLOW));

            // MAX_LEVEL (100) and above shows MAX instead of a progress bar.
            if (level < ToolLeveling.MAX_LEVEL) {
                // Example: 30 XP of 100 needed gives 0.3, which fills 3 of 10 cells as
                // [===-------].
                float progress = (float) xp / needed;

                // Draw 10-char bar
                StringBuilder bar = new StringBuilder("[");
                int bars = 10;
                // The cast truncates, so a cell fills only when a full tenth is reached; 99 of 100
                // still shows 9 filled.
                int filled = (int) (progress * bars);
                for (int i = 0; i < bars; i++) {
                    if (i < filled)
                        bar.append("=");
                    else
                        bar.append("-");
                }
                bar.append("]");
                lines.add(Component.m_237113_(" XP: " + bar + " " + xp + "/" + needed)
                        .m_130940_(ChatFormatting.GRAY));
            } else {
                lines.add(Component.m_237113_(" XP: MAX").m_130940_(ChatFormatting.RED));
            }

            // Show the bonus
            if (bonus > 0) {
                // The bonus is a fraction rounded to one decimal: 0.009 prints as 0.9%.
                String bonusStr = String.format("%.1f%%", bonus * 100);
                lines.add(Component.m_237113_(bonusLabel + bonusStr).m_130940_(ChatFormatting.GREEN));
            }
        }
    }
}
