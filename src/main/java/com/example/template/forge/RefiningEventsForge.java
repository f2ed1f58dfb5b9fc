package com.example.template.forge;

import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "template_mod")
public class RefiningEventsForge {

    @SubscribeEvent
    public static void onCriticalHit(CriticalHitEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player player = event.getEntity();
        
        // 1. Handle Forced Critical Chance
        double critChance = RefiningHandler.getAttributeValue(player.m_21205_(), RefinedAttribute.CRIT_CHANCE);
        if (critChance > 0) {
            // A passing roll forces the crit. A failing roll leaves the result unchanged, so
            // vanilla or other handlers still decide. Forge passes a 1.0 modifier for a hit that was
            // not a vanilla crit, so a forced crit is raised to the vanilla 1.5.
            if (player.m_217043_().m_188501_() < critChance) {
                event.setResult(Event.Result.ALLOW);
                event.setDamageModifier(Math.max(event.getDamageModifier(), 1.5f));
            }
        }

        // 2. Handle Crit Damage Multiplier
        // If it is a critical hit (Vanilla or Forced), boost damage
        if (event.isVanillaCritical() || event.getResult() == Event.Result.ALLOW) {
            double critDamageBonus = RefiningHandler.getAttributeValue(player.m_21205_(), RefinedAttribute.CRIT_DAMAGE);
            if (critDamageBonus > 0) {
                // Scale the current damage multiplier by (1 + bonus).
                float newModifier = event.getDamageModifier() * (1.0f + (float) critDamageBonus);
                // This multiplies the existing modifier rather than replacing it: a 1.5 modifier
                // with a 0.5 bonus becomes 2.25. It also applies when another handler had already
                // set ALLOW.
                event.setDamageModifier(newModifier);
            }
        }
    }
}
