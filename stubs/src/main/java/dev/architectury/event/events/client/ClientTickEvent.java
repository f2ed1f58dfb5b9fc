// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.client.Minecraft;

public interface ClientTickEvent {
    /** The end of each client tick. */
    Event<Client> CLIENT_POST = EventFactory.of(Client.class);

    interface Client {
        void tick(Minecraft instance);
    }
}
