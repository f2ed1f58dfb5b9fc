// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package dev.architectury.registry.client.keymappings;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyMappingRegistry {
    private KeyMappingRegistry() {
    }

    /** Adds the mapping to the client's key bindings, where key presses reach it. */
    public static void register(KeyMapping mapping) { Minecraft.m_91087_().keyMappings.add(mapping); }
}
