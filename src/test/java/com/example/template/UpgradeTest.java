/*
 * Exercises upgrade stones on weapons, armor and tools through right-clicks, steering each random
 * outcome by replacing the level's random source with queued rolls. An item's upgrade level lives
 * in its EmeraldUpgradeLevel tag. The tests check that level, display names, attribute totals, dig
 * speed, stone use, the action-bar message, and the loot tables that drop the stones. Refused
 * actions must leave both the level and the stone count unchanged.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.talent.TalentData;
import com.example.template.talent.TalentNode;
import com.example.template.talent.TalentTreeRegistry;
import com.example.template.talent.TalentType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

import org.junit.jupiter.api.Test;

class UpgradeTest extends GameTest {
    static final Item SWORD = Items.f_42383_, CHEST = Items.f_42469_, PICK = Items.f_42432_;

    /**
     * The tag is written only for a positive level, so at(item, 0) gives a stack with no upgrade
     * tag.
     */
    static ItemStack at(Item item, int level) {
        ItemStack s = new ItemStack(item);
        if (level > 0) s.m_41784_().m_128405_("EmeraldUpgradeLevel", level);
        return s;
    }

    static int lvl(ItemStack s) { return s.m_41784_().m_128451_("EmeraldUpgradeLevel"); }

    /**
     * Sums every modifier amount the stack gives that attribute in the slot, so base and upgrade
     * add up, e.g. 5 + 1 at +1.
     */
    static double attr(ItemStack s, EquipmentSlot slot, Attribute a) {
        return s.m_41638_(slot).get(a).stream().mapToDouble(AttributeModifier::m_22218_).sum();
    }

    static ItemStack stone(String id) { return new ItemStack(modItem(id)); }

    // Upgrade stone on a sword, armor and tool in either hand; 1% breakthrough-stone drop.
    @Test
    void upgradeStoneRaisesWeaponArmorAndTool() {
        ItemStack st = stone("weapon_upgrade_stone"), sword = at(SWORD, 0);
        // 0 answers the integer roll and 0.005 the fraction roll; 0.005 is under the 1% chance, so
        // a breakthrough stone is dropped into the level.
        level.f_46441_ = rolls(0, 0.005f);
        rightClick(st, sword);
        assertEquals("[+1] Iron Sword", sword.m_41786_().getString());
        assertEquals(5 + 1, attr(sword, EquipmentSlot.MAINHAND, Attributes.f_22281_), 1e-6);
        assertEquals(0, st.m_41613_());
        assertTrue(level.entities.stream().anyMatch(e -> e instanceof ItemEntity i
                && i.m_32055_().m_150930_(modItem("breakthrough_stone"))));

        ItemStack chest = at(CHEST, 0);
        // Item in the main hand and stone in the off hand; 99 still succeeds from +0, and 0.5
        // drops nothing.
        level.f_46441_ = rolls(99, 0.5f);
        rightClick(chest, stone("weapon_upgrade_stone"));
        assertEquals(1, lvl(chest));
        assertEquals(6 + 1, attr(chest, EquipmentSlot.CHEST, Attributes.f_22284_), 1e-6);

        ItemStack pick = at(PICK, 0);
        level.f_46441_ = rolls(74, 0.5f);
        rightClick(stone("weapon_upgrade_stone"), pick);
        // A tool's name carries its speed bonus beside the level.
        assertEquals("[+1] (速度 +0.3) Golden Pickaxe", pick.m_41786_().getString());
    }

    // Two equal items in the fusion band fuse; the sacrifice is spent.
    @Test
    void fusionOfTwoEqualItems() {
        // Each row is an item and a level inside its fusion band; two equal stacks fuse, and a
        // roll of 39 succeeds.
        Object[][] cases = {{SWORD, 20}, {CHEST, 5}, {PICK, 30}};
        for (Object[] c : cases) {
            ItemStack a = at((Item) c[0], (int) c[1]), b = at((Item) c[0], (int) c[1]);
            level.f_46441_ = rolls(39, 0.5f);
            rightClick(a, b);
            assertEquals((int) c[1] + 1, lvl(a), c[0].toString());
            assertTrue(b.m_41619_());
        }
        // Only the last message remains, the pickaxe going from +30 to +31.
        assertTrue(lastActionBar().contains("+31"));
    }

    // A lucky stone doubles the next chance: 80% at +3 becomes 100%, then the flag is spent.
    @Test
    void luckyStoneDoublesNextChance() {
        ItemStack sword = at(SWORD, 3), lucky = stone("lucky_stone");
        // The lucky stone is spent on its own right-click, before any upgrade roll.
        rightClick(lucky, sword);
        assertEquals(0, lucky.m_41613_());
        // At +3 the chance is 80%, doubled and capped at 100%, so even 95 succeeds.
        level.f_46441_ = rolls(95, 0.5f);
        rightClick(stone("weapon_upgrade_stone"), sword);
        assertEquals(4, lvl(sword));
        assertFalse(sword.m_41784_().m_128471_("UpgradeLucky"));
    }

    // A breakthrough stone on +5 armor adds two levels at 50%.
    @Test
    void breakthroughAddsTwoLevels() {
        ItemStack chest = at(CHEST, 5), st = stone("breakthrough_stone");
        // 49 is under the 50% chance; the two 0.5 values answer the following fraction rolls.
        level.f_46441_ = rolls(49, 0.5f, 0.5f);
        rightClick(st, chest);
        assertEquals(7, lvl(chest));
        assertEquals(6 + 7, attr(chest, EquipmentSlot.CHEST, Attributes.f_22284_), 1e-6);
        assertEquals(0, st.m_41613_());
        assertEquals("§6突破成功！连升两级！", lastActionBar());
    }

    /**
     * Puts the tool in the main hand and returns the player's dig speed on stone.
     */
    float dig(ItemStack tool) {
        player.m_21008_(InteractionHand.MAIN_HAND, tool);
        return player.getDigSpeed(new BlockState("stone"));
    }

    // Upgraded tools dig faster, on top of the speed the tool-leveling listener left.
    @Test
    void upgradedToolsDigFaster() {
        assertEquals(12f, dig(at(PICK, 0)), 1e-4);
        // +10 adds a flat 12 to the base 12.
        assertEquals(12f + 12f, dig(at(PICK, 10)), 1e-4);
        // At +36 the flat 62.8 is added and the sum raised by 10%.
        assertEquals((12f + 62.8f) * 1.1f, dig(at(PICK, 36)), 1e-3);
        ItemStack pick = at(PICK, 10);
        // Tool level 51 scales the base by 1 + 50 × 0.1% = 1.05 before the flat +10 bonus is
        // added, so the two do not compound.
        pick.m_41784_().m_128405_("ToolLevel", 51);
        assertEquals(12f * 1.05f + 12f, dig(pick), 1e-3);
        // The haste talent multiplies what the upgrade bonus left.
        TalentNode haste = TalentTreeRegistry.getAllNodes().stream().filter(n -> n.getType() == TalentType.HASTE).findFirst().orElseThrow();
        TalentData.unlockNode(player, haste.getId());
        // The talent factor multiplies 12 + 12, after both other bonuses.
        assertEquals((12f + 12f) * (1 + haste.getValue()), dig(at(PICK, 10)), 1e-3);
    }

    /**
     * Seeds the level with one roll and collects every stack the type's loot table produces.
     */
    List<ItemStack> loot(EntityType<?> type, float roll) {
        List<ItemStack> out = new ArrayList<>();
        level.f_46441_ = rolls(roll);
        server.getLootData().getLootTable(type.m_20677_()).m_287276_(new LootParams(level, null, null), 0L, out::add);
        return out;
    }

    // Each stone is added to its mobs' loot tables, dropping only when its chance roll passes.
    @Test
    void stonesInMobLoot() {
        Object[][] cases = {{EntityType.f_20501_, "weapon_upgrade_stone", .02f}, {EntityType.f_20566_, "weapon_upgrade_stone", .02f},
            {EntityType.f_217015_, "refining_stone", .25f}, {EntityType.f_20495_, "lucky_stone", .05f},
            {EntityType.f_20568_, "lock_stone", .1f}, {EntityType.f_20518_, "smashing_stone", .1f},
            {EntityType.f_20563_, "breakthrough_stone", .1f}};
        for (Object[] c : cases) {
            EntityType<?> type = (EntityType<?>) c[0];
            Item st = modItem((String) c[1]);
            float p = (float) c[2];
            // A roll just under the chance drops the stone and a roll equal to it does not, so the
            // test is strictly less-than.
            assertTrue(loot(type, p - 0.001f).stream().anyMatch(s -> s.m_150930_(st)), c[1] + " " + type.m_20677_());
            assertFalse(loot(type, p).stream().anyMatch(s -> s.m_150930_(st)), c[1] + " " + type.m_20677_());
        }
        // A type with no added entry yields nothing even at roll 0.
        assertTrue(loot(EntityType.COW, 0f).isEmpty());
    }

    // Refusals cost nothing: fusion bands, caps, mismatched fusion, breakthrough on a lucky item.
    @Test
    void refusalsCostNothing() {
        // The first three rows sit in fusion bands, where a stone alone is refused; the last three
        // sit at each kind's cap.
        Object[][] cases = {{SWORD, 20, "融合"}, {CHEST, 5, "融合"}, {PICK, 30, "融合"},
            {SWORD, 24, "最高"}, {CHEST, 8, "最高"}, {PICK, 36, "最高"}};
        for (Object[] c : cases) {
            ItemStack st = stone("weapon_upgrade_stone"), item = at((Item) c[0], (int) c[1]);
            rightClick(st, item);
            assertEquals((int) c[1], lvl(item));
            assertEquals(1, st.m_41613_());
            assertTrue(lastActionBar().startsWith("§c") && lastActionBar().contains((String) c[2]), lastActionBar());
        }
        // Different levels do not fuse, so the second stack stays whole.
        ItemStack a = at(SWORD, 20), b = at(SWORD, 21);
        rightClick(a, b);
        assertEquals(20, lvl(a));
        assertEquals(1, b.m_41613_());
        assertTrue(lastActionBar().contains("不匹配"));

        ItemStack sword = at(SWORD, 3), st = stone("breakthrough_stone");
        // With the lucky flag set, a breakthrough stone is refused, and neither the stone nor the
        // level changes.
        sword.m_41784_().m_128379_("UpgradeLucky", true);
        rightClick(st, sword);
        assertEquals(3, lvl(sword));
        assertEquals(1, st.m_41613_());
        assertEquals("§c幸运石与突破石不能同时使用！", lastActionBar());
    }

    // A failure from +10 may downgrade (20%); below +10 it never does.
    @Test
    void weaponFailureDowngradesFromTen() {
        ItemStack sword = at(SWORD, 10);
        // 50 fails at +10 and 0 passes the 20% downgrade; the name and damage both follow down to
        // +9.
        level.f_46441_ = rolls(50, 0);
        rightClick(stone("weapon_upgrade_stone"), sword);
        assertEquals(9, lvl(sword));
        assertEquals("[+9] Iron Sword", sword.m_41786_().getString());
        assertEquals(5 + 9, attr(sword, EquipmentSlot.MAINHAND, Attributes.f_22281_), 1e-6);
        // At +9 a failure with the same downgrade roll keeps the level.
        level.f_46441_ = rolls(99, 0);
        rightClick(stone("weapon_upgrade_stone"), sword);
        assertEquals(9, lvl(sword));
        assertEquals("§c强化失败！", lastActionBar());
    }

    // Creative players keep their stones.
    @Test
    void creativeKeepsStone() {
        // With this ability flag set the upgrade still happens, but the stone count stays 1.
        player.m_150110_().f_35937_ = true;
        ItemStack st = stone("weapon_upgrade_stone"), sword = at(SWORD, 0);
        rightClick(st, sword);
        assertEquals(1, lvl(sword));
        assertEquals(1, st.m_41613_());
    }
}
