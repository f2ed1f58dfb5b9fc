// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public interface ClientTooltipEvent {
    /** An item's tooltip is built; listeners may add lines. */
    Event<Item> ITEM = EventFactory.of(Item.class);

    interface Item {
        void append(ItemStack stack, List<Component> lines, TooltipFlag flag);
    }
}
