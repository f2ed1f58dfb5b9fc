/*
 * Registers a key mapping bound to U under the mod's category and checks it after every client
 * tick, creating a TalentScreen when the key has fired and the client's f_91080_ field is null.
 */
package com.example.template.client;

import com.example.template.talent.TalentScreen;
import com.mojang.blaze3d.platform.InputConstants;

import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public class ClientInputHandler {
    public static final KeyMapping TALENT_KEY = new KeyMapping(
            "key.template_mod.talent",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_U,
            "category.template_mod.general");

    public static void init() {
        KeyMappingRegistry.register(TALENT_KEY);

        ClientTickEvent.CLIENT_POST.register(client -> {
            // The loop runs while m_90859_ reports true, and a screen is only created while
            // f_91080_ is null.
            while (TALENT_KEY.m_90859_()) {
                if (client.f_91080_ == null) {
                    client.m_91152_(new TalentScreen());
                }
            }
        });
    }
}
