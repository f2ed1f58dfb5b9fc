/*
 * Adds a client tooltip section listing the refined attributes RefiningHandler stored on a stack:
 * a blank separator, a header, then one aqua line per stored entry with its name, percentage and
 * lock marker.
 */
package com.example.template.client;

import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;

public class RefiningTooltipHandler {

    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            CompoundTag tag = stack.m_41783_();
            // A stack with no tag was never refined, so its tooltip is left as it is.
            if (tag == null) return;
            ListTag refined = tag.m_128437_(RefiningHandler.NBT_REFINED, 10);
            // A stack without refined attributes gets no extra tooltip lines.
            if (refined.isEmpty()) return;

            // The empty component puts a blank line between the existing tooltip and this section.
            lines.add(Component.m_237119_());
            lines.add(Component.m_237113_("◆ 精炼属性 ◆")
                    .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
            for (int i = 0; i < refined.size(); i++) {
                CompoundTag entry = refined.m_128728_(i);
                String name = entry.m_128461_("AttributeName");
                try {
                    // valueOf matches the exact enum constant name, which is the form
                    // RefiningHandler stores.
                    name = RefinedAttribute.valueOf(name).getDisplayName();
                } catch (IllegalArgumentException ignored) {
                    // An unknown name is shown as stored.
                }
                // The value is a fraction, so 0.05 renders as +5.0%.
                String line = String.format(" %s +%.1f%%", name, entry.m_128459_("AttributeValue") * 100);
                // Locked entries, which a refining roll keeps, get a marker after the value.
                if (entry.m_128471_("Locked")) {
                    line += " [锁定]";
                }
                lines.add(Component.m_237113_(line).m_130940_(ChatFormatting.AQUA));
            }
        });
    }
}
