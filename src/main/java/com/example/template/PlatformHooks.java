package com.example.template;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;

/**
 * Hooks the common code needs from the mod loader. This build targets Forge.
 */
public class PlatformHooks {
    /**
     * Takes the speed left by the handlers registered before it and returns the new speed.
     */
    @FunctionalInterface
    public interface BreakSpeedHandler {
        float apply(Player player, BlockState state, float currentSpeed);
    }

    /**
     * Each handler becomes a PlayerEvent.BreakSpeed listener on the Forge bus. Listeners run in
     * registration order, so each handler works on the speed the one before it set.
     */
    public static void registerBreakSpeed(BreakSpeedHandler handler) {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, PlayerEvent.BreakSpeed.class,
                event -> event.setNewSpeed(handler.apply(event.getEntity(), event.getState(), event.getNewSpeed())));
    }
}
