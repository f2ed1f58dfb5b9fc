/*
 * Checks what loading the mod leaves behind. That covers the registered item ids and a display
 * name, a working upgrade-stone right-click, the client key mapping, the mixin on the player, and
 * the talisman's rarity and creative-tab entry.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.client.ClientInputHandler;
import com.example.template.extension.PlayerExtension;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;

import org.junit.jupiter.api.Test;

class LoadTest extends GameTest {

    @Test
    void loadingRegistersTheItemsAndTheHandlers() {
        // Collects the sorted paths of every id in the template_mod namespace, so the assertion
        // fixes both which items exist and that there are exactly seven.
        List<String> ids = BuiltInRegistries.f_257033_.m_6566_().stream()
                .filter(id -> id.m_135827_().equals("template_mod")).map(id -> id.m_135815_()).sorted().toList();
        assertEquals(List.of("breakthrough_stone", "experience_talisman", "lock_stone", "lucky_stone", "refining_stone",
                "smashing_stone", "weapon_upgrade_stone"), ids);
        assertEquals("Weapon Upgrade Stone", new ItemStack(modItem("weapon_upgrade_stone")).m_41786_().getString());

        // The stone is used from the main hand on the sword in the off hand; the sword's new name
        // and the first action-bar message both show +1.
        rightClick(new ItemStack(modItem("weapon_upgrade_stone")), new ItemStack(Items.f_42383_));
        assertEquals("[+1] Iron Sword", player.m_21120_(InteractionHand.OFF_HAND).m_41786_().getString());
        assertEquals("§a强化成功！当前等级: +1", player.actionBar.get(0).getString());

        // Client parts on the client dist, and the Player mixin applied.
        assertTrue(Minecraft.m_91087_().keyMappings.contains(ClientInputHandler.TALENT_KEY));
        // The player must implement the mixin's interface once loading has applied it.
        assertTrue((Object) player instanceof PlayerExtension);
    }

    @Test
    void experienceTalismanIsRareAndInTheCreativeTab() {
        ItemStack talisman = new ItemStack(modItem("experience_talisman"));
        assertEquals(Rarity.RARE, talisman.m_41791_());
        // The tab's display items must include the talisman item itself.
        assertTrue(CreativeModeTabs.f_256968_.getDisplayItems().contains(modItem("experience_talisman")));
    }
}
