/*
 * Hands mod setup on to the shared client initialisation, but only when the loader reports a
 * client distribution, so dedicated servers skip client-only code.
 */
package com.example.template.forge;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class ClientInit {
    /**
     * 这个方法由模组主类在客户端初始化时调用。
     * 它会进一步调用通用的客户端初始化逻辑。
     */
    public static void init(IEventBus modEventBus) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            com.example.template.client.ClientInit.init();
        }
    }
}
