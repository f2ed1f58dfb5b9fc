/*
 * Calls each client handler's init once, in the listed order, during client setup.
 */
package com.example.template.client;

public class ClientInit {
    public static void init() {
        RefiningTooltipHandler.init();
        WeaponTooltipHandler.init();
        ArmorTooltipHandler.init();
        ToolTooltipHandler.init();
        ClientInputHandler.init();
    }
}
