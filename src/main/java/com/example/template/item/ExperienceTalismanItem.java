package com.example.template.item;

import net.minecraft.world.item.Item;

/**
 * The experience talisman. It is registered and listed in the creative tab; no behaviour of its own is
 * defined yet.
 */
public class ExperienceTalismanItem extends Item {
    public ExperienceTalismanItem(Properties properties) {
        super(properties);
    }
}
