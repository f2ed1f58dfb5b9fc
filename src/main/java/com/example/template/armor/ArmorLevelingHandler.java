/*
 * Hooks the living-hurt event so that each time a player takes damage, one randomly chosen worn
 * armor piece may gain XP through ArmorLeveling.addXP. Client-side events and entities that are
 * not a ServerPlayer get no XP. Every path returns pass, so the damage itself is never cancelled
 * or changed.
 */
package com.example.template.armor;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ArmorLevelingHandler {
    /**
     * One shared Random serves both the armor pick and the XP roll.
     */
    private static final Random random = new Random();

    public static void init() {
        // Worn armor gains XP when the player is hurt
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            if (entity.m_9236_().f_46443_) {
                return EventResult.pass();
            }

            // On Server Side & Entity is Player
            if (entity instanceof ServerPlayer player) {

                List<ItemStack> validArmor = new ArrayList<>();
                // Keeps only stacks that isArmor accepts, so empty slots drop out here.
                for (ItemStack stack : player.m_6168_()) {
                    if (ArmorLeveling.isArmor(stack)) {
                        validArmor.add(stack);
                    }
                }

                if (validArmor.isEmpty())
                    return EventResult.pass();

                // Pick one random worn piece and roll for an XP tier
                ItemStack targetArmor = validArmor.get(random.nextInt(validArmor.size()));

                // Roll 0..99: 0-4 (5%) gives 100, 5-19 (15%) gives 50, 20-49 (30%) gives 20, and
                // 50-99 (50%) gives nothing.
                int roll = random.nextInt(100);
                long xpGain = 0;

                if (roll < 5)
                    xpGain = 100; // Rare big gain
                else if (roll < 20)
                    xpGain = 50; // Uncommon
                else if (roll < 50)
                    xpGain = 20; // Common

                if (xpGain > 0) {
                    ArmorLeveling.addXP(targetArmor, xpGain, player);
                }
            }
            return EventResult.pass();
        });
    }
}
