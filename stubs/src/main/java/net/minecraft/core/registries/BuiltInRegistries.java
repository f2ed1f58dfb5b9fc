// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    /** ITEM */
    public static final Registry<Item> f_257033_ = new Registry<>(Registries.f_256913_);
    /** ATTRIBUTE */
    public static final Registry<Attribute> f_256951_ = new Registry<>(Registries.f_256728_);

    /** The built-in registry under a registry key (host side: DeferredRegister finds its registry here). */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> registry : new Registry<?>[]{f_257033_, f_256951_}) {
            if (registry.m_123023_().m_135782_().equals(key.m_135782_())) return (Registry<T>) registry;
        }
        throw new IllegalArgumentException("No built-in registry " + key);
    }
}
