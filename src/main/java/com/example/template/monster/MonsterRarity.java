package com.example.template.monster;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Monster rarity tiers, from the plainest to the rarest. Each shows in its own colour in a mob's name prefix.
 */
public enum MonsterRarity {
    COMMON("Common", ChatFormatting.WHITE),
    UNCOMMON("Uncommon", ChatFormatting.GREEN),
    RARE("Rare", ChatFormatting.BLUE),
    EPIC("Epic", ChatFormatting.DARK_PURPLE),
    LEGENDARY("Legendary", ChatFormatting.GOLD),
    MYTHIC("Mythic", ChatFormatting.RED);

    private final String name;
    private final ChatFormatting color;

    MonsterRarity(String name, ChatFormatting color) {
        this.name = name;
        this.color = color;
    }

    public Component getDisplayName() {
        return Component.m_237113_(name).m_130940_(color);
    }
}
