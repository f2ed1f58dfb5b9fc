// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.resources;

/** The key of a registry, such as minecraft:item. */
public class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) { this.location = location; }

    /** createRegistryKey */
    public static <T> ResourceKey<T> m_135788_(ResourceLocation location) { return new ResourceKey<>(location); }

    /** location */
    public ResourceLocation m_135782_() { return location; }

    @Override
    public String toString() { return "ResourceKey[" + location + "]"; }
}
