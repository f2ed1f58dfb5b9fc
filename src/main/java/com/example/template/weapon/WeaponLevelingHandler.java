package com.example.template.weapon;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class WeaponLevelingHandler {

    public static void init() {
        // The weapon in an attacking player's main hand gains XP equal to the damage it deals
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            if (entity.m_9236_().f_46443_) {
                return EventResult.pass();
            }

            if (source.m_7639_() instanceof ServerPlayer player) {
                ItemStack weapon = player.m_21205_();
                if (WeaponLeveling.isWeapon(weapon)) {
                    // Rounded down, but every hit is worth at least 1 XP.
                    WeaponLeveling.addXP(weapon, Math.max(1, (long) amount), player);
                }
            }
            // Always passes, so damage is never cancelled or changed.
            return EventResult.pass();
        });
    }
}
