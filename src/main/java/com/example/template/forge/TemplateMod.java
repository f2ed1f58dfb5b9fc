/*
 * Builds the Forge mod: on construction it shares the mod event bus, then runs common
 * initialisation and the client-gated initialisation, in that order.
 */
package com.example.template.forge;

import com.example.template.CommonClass;

import dev.architectury.platform.forge.EventBuses;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("template_mod")
public class TemplateMod {
    public TemplateMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Architectury looks the bus up by mod id, so it is registered before the common init
        // below runs.
        EventBuses.registerModEventBus("template_mod", modEventBus);

        // Initialize common classes
        CommonClass.init();
        
        // Initialize client-side logic (如果玩家是客户端)
        ClientInit.init(modEventBus);
    }
}
