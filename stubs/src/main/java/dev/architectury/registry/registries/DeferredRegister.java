// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.RegisterEvent;
import dev.architectury.platform.forge.EventBuses;

/**
 * Entries of one mod for one registry. register() hooks them to the mod's event bus (which must be known to
 * EventBuses by then); they are made and registered when the bus fires RegisterEvent.
 */
public class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<Registry<T>> key;
    private final List<RegistrySupplier<T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, ResourceKey<Registry<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) { return new DeferredRegister<>(modId, key); }

    @SuppressWarnings("unchecked")
    public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> factory) {
        RegistrySupplier<R> entry = new RegistrySupplier<>(new ResourceLocation(modId, id), factory);
        entries.add((RegistrySupplier<T>) entry);
        return entry;
    }

    public void register() {
        if (registered) throw new IllegalStateException("Registry has already been registered: " + key);
        registered = true;
        EventBuses.getModEventBus(modId)
                .orElseThrow(() -> new IllegalStateException("Can't get the mod event bus for " + modId + "; register it in EventBuses first"))
                .addListener(EventPriority.NORMAL, false, RegisterEvent.class, event -> {
                    Registry<T> registry = BuiltInRegistries.byKey(key);
                    for (RegistrySupplier<T> entry : entries) Registry.m_122965_(registry, entry.getId(), entry.create());
                });
    }
}
