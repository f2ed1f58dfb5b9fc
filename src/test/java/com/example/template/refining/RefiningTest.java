/*
 * Tests the refining, lock and smashing stones on gear, plus how refined attributes change attacks
 * and tooltips. Refined attributes live in a "RefinedAttributes" list on the stack's tag, where
 * each entry holds AttributeName, AttributeValue and Locked; the helpers here build and read that
 * list directly. Most tests script `level.f_46441_` or `player.random` with a fixed `rolls(...)`
 * sequence so the rolls and results are repeatable, then act through `rightClick(stone, target)`.
 * Assertions check the stored entries, the stone count and the action-bar text.
 */
package com.example.template.refining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.GameTest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

class RefiningTest extends GameTest {

    /** A stack with RefinedAttributes from (name, value, locked) triples. */
    private static ItemStack refined(Item item, Object... e) {
        ItemStack stack = new ItemStack(item);
        ListTag list = new ListTag();
        for (int i = 0; i < e.length; i += 3) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("AttributeName", (String) e[i]);
            entry.m_128347_("AttributeValue", (Double) e[i + 1]);
            entry.m_128379_("Locked", (Boolean) e[i + 2]);
            list.add(entry);
        }
        stack.m_41784_().m_128365_("RefinedAttributes", list);
        return stack;
    }

    private static List<String> names(ItemStack stack) {
        // The 10 picks the compound-typed entries of the list; the stack must already have a tag,
        // as this reads it without a null check.
        ListTag list = stack.m_41783_().m_128437_("RefinedAttributes", 10);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) names.add(list.m_128728_(i).m_128461_("AttributeName"));
        return names;
    }

    private static CompoundTag entry(ItemStack stack, int i) {
        return stack.m_41783_().m_128437_("RefinedAttributes", 10).m_128728_(i);
    }

    /**
     * Clears the off hand and refreshes the equipment so that the reading reflects only the
     * sword's modifiers.
     */
    private double attackDamageWith(ItemStack sword) {
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        player.refreshEquipment();
        return player.m_21133_(Attributes.f_22281_);
    }

    // Refining a sword twice rolls two sets of three, rewriting (not stacking) the damage modifier.
    @Test
    void refiningStoneRerollsASword() {
        ItemStack sword = new ItemStack(Items.f_42388_);
        ItemStack stone = stack(modItem("refining_stone"), 2);
        // The second `0L` in the sequence begins the scripted rolls for the second refine.
        level.f_46441_ = rolls(0L, 0.5f, 0.5, 0.05f, 0.5f, 0.0, 1L, 0.5f, 0.5, 0.5f, 0.2, 0.5f, 0.5);
        rightClick(stone, sword);
        assertEquals(List.of("ATTACK_SPEED", "ATTACK_DAMAGE", "MOVEMENT_SPEED"), names(sword));
        // Index 1 is the ATTACK_DAMAGE entry from the first refine, at 0.15.
        assertEquals(0.15, entry(sword, 1).m_128459_("AttributeValue"), 1e-9);
        assertEquals(0.05, entry(sword, 2).m_128459_("AttributeValue"), 1e-9);
        // Each refine that succeeds takes one stone, so the count goes 2 → 1 here and reaches
        // empty after the second click.
        assertEquals(1, stone.m_41613_());
        assertTrue(lastActionBar().startsWith("§a") && lastActionBar().contains("攻击伤害 +15.0%"), lastActionBar());
        rightClick(stone, sword);
        assertEquals(List.of("MOVEMENT_SPEED", "ATTACK_DAMAGE", "CRIT_CHANCE"), names(sword));
        assertTrue(stone.m_41619_());
        // Two defaults plus two refined entries (crit chance has no vanilla attribute).
        assertEquals(4, sword.m_41638_(EquipmentSlot.MAINHAND).size());
        // The expected 7 × 1.07 means the second refine's damage entry multiplies a base of 7 by
        // itself: 7 × 1.07 = 7.49. Had the first roll's 15% stacked on it, the value would be
        // about 7 × 1.22 instead.
        assertEquals(7 * 1.07, attackDamageWith(sword), 1e-6);
    }

    // Armor gets the armor pool in its own slot; a creative player keeps the stone; a feather passes.
    @Test
    void refiningArmorAndRefusals() {
        ItemStack boots = new ItemStack(Items.f_42471_);
        ItemStack stone = stack(modItem("refining_stone"), 1);
        // With `f_35937_` set, the refine below still succeeds but the stone count stays at 1.
        player.m_150110_().f_35937_ = true;
        level.f_46441_ = rolls(0L, 0.5f, 0.5, 0.5f, 0.5, 0.5f, 0.5);
        rightClick(stone, boots);
        assertEquals(List.of("KNOCKBACK_RESISTANCE", "MAX_HEALTH", "ARMOR_TOUGHNESS"), names(boots));
        // The feet slot has the item's default modifiers plus one per refined entry, so the armor
        // pool maps all three rolled names to real attributes in that slot.
        assertEquals(Items.f_42471_.m_7167_(EquipmentSlot.FEET).size() + 3, boots.m_41638_(EquipmentSlot.FEET).size());
        assertTrue(boots.m_41638_(EquipmentSlot.MAINHAND).isEmpty());
        assertEquals(1, stone.m_41613_());

        // Once `f_35937_` is cleared, a stone used on the feather would be spent if the feather
        // were accepted. The count stays at 1 and the feather gets no tag, which shows the click
        // passed without effect.
        player.m_150110_().f_35937_ = false;
        ItemStack feather = new ItemStack(Items.f_42402_);
        rightClick(stone, feather);
        assertEquals(1, stone.m_41613_());
        assertTrue(feather.m_41783_() == null);
    }

    // A lock stone locks the first unlocked entry and is spent.
    @Test
    void lockStoneLocksTheFirstUnlockedEntry() {
        // Entry 0 is already locked, so the first entry that is not locked is index 1,
        // ATTACK_SPEED.
        ItemStack sword = refined(Items.f_42388_, "ATTACK_DAMAGE", 0.1, true, "ATTACK_SPEED", 0.12, false, "CRIT_CHANCE", 0.05, false);
        ItemStack stone = stack(modItem("lock_stone"), 2);
        rightClick(stone, sword);
        assertTrue(entry(sword, 1).m_128471_("Locked"));
        assertFalse(entry(sword, 2).m_128471_("Locked"));
        assertEquals(1, stone.m_41613_());
        assertTrue(lastActionBar().startsWith("§a") && lastActionBar().contains("攻击速度"), lastActionBar());
    }

    // A locked entry keeps its place and value; the others are new and distinct from it.
    @Test
    void lockedEntrySurvivesRefining() {
        // The locked ATTACK_SPEED entry sits at index 0 with an odd value, 0.123, so the test can
        // tell it kept both its place and its value.
        ItemStack sword = refined(Items.f_42388_, "ATTACK_SPEED", 0.123, true, "ATTACK_DAMAGE", 0.1, false, "MOVEMENT_SPEED", 0.1, false);
        level.f_46441_ = rolls(0L, 0.5f, 0.5, 0.5f, 0.0);
        rightClick(stack(modItem("refining_stone"), 1), sword);
        // Neither new name repeats ATTACK_SPEED, and neither reuses the two unlocked names it
        // replaced.
        assertEquals(List.of("ATTACK_SPEED", "CRIT_CHANCE", "ATTACK_KNOCKBACK"), names(sword));
        assertEquals(0.123, entry(sword, 0).m_128459_("AttributeValue"), 1e-9);
        assertTrue(entry(sword, 0).m_128471_("Locked"));
        assertEquals(0.05, entry(sword, 2).m_128459_("AttributeValue"), 1e-9);
    }

    // Locking is refused at no cost when all are locked or none exist; a non-gear target passes.
    @Test
    void lockingRefusals() {
        ItemStack stone = stack(modItem("lock_stone"), 1);
        ItemStack sword = refined(Items.f_42388_, "ATTACK_DAMAGE", 0.1, true);
        // The only entry is locked, so this is refused with a "§c" message.
        rightClick(stone, sword);
        assertTrue(lastActionBar().startsWith("§c"), lastActionBar());
        rightClick(stone, new ItemStack(Items.f_42383_));
        // A second message for the non-gear item brings the count to 2. The feather click after it
        // adds none, because that target passes silently even though it carries an unlocked entry.
        assertEquals(2, player.actionBar.size());
        assertTrue(lastActionBar().startsWith("§c"), lastActionBar());
        rightClick(stone, refined(Items.f_42402_, "ATTACK_DAMAGE", 0.1, false));
        assertEquals(2, player.actionBar.size());
        assertEquals(1, stone.m_41613_());
    }

    // A +5 sword smashed gives 5 upgrade stones and is gone; the smashing stone is spent.
    @Test
    void smashingStoneBreaksAnUpgradedSword() {
        ItemStack sword = new ItemStack(Items.f_42388_);
        // Level 5 should give exactly 5 upgrade stones; the stones go into the inventory, counted
        // by `m_18947_`.
        sword.m_41784_().m_128405_("EmeraldUpgradeLevel", 5);
        ItemStack stone = stack(modItem("smashing_stone"), 2);
        rightClick(stone, sword);
        // The smashed sword is gone from the off hand, the slot `rightClick` leaves it in.
        assertTrue(player.m_21120_(InteractionHand.OFF_HAND).m_41619_());
        assertEquals(5, player.m_150109_().m_18947_(modItem("weapon_upgrade_stone")));
        assertEquals(1, stone.m_41613_());
    }

    // Level 0 is refused at no cost; a non-gear target passes.
    @Test
    void smashingRefusals() {
        ItemStack stone = stack(modItem("smashing_stone"), 1);
        ItemStack sword = new ItemStack(Items.f_42388_);
        rightClick(stone, sword);
        assertTrue(lastActionBar().startsWith("§c"), lastActionBar());
        // A level-0 sword is refused and kept, and the stone is not spent.
        assertEquals(1, sword.m_41613_());
        rightClick(stone, new ItemStack(Items.f_42402_));
        // Only the refusal for the level-0 sword was shown; the feather click passed with no
        // message.
        assertEquals(1, player.actionBar.size());
        assertEquals(1, stone.m_41613_());
        assertEquals(0, player.m_150109_().m_18947_(modItem("weapon_upgrade_stone")));
    }

    /**
     * Each call builds a fresh monster, which the assertions below treat as starting at 500
     * health.
     */
    private Monster attackWith(ItemStack sword) {
        Monster warden = new Monster(EntityType.f_217015_, level);
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        player.attack(warden);
        return warden;
    }

    // A roll under the crit chance makes a plain hit critical, scaled by the crit damage: 1.5 -> 1.65.
    @Test
    void refinedCritChanceAndDamage() {
        ItemStack sword = refined(Items.f_42388_, "CRIT_CHANCE", 0.15, false, "CRIT_DAMAGE", 0.10, false);
        player.random = rolls(0.14f);
        // A roll of 0.14 is below the 0.15 chance, so the hit crits at 1.5 × (1 + 0.10) = 1.65:
        // 500 − 7 × 1.65 = 488.45.
        assertEquals(500 - 7 * 1.65, attackWith(sword).m_21223_(), 1e-3);
    }

    // A roll equal to the chance does not pass, and the hit stays plain; a vanilla crit gets crit damage.
    @Test
    void critRules() {
        ItemStack sword = refined(Items.f_42388_, "CRIT_CHANCE", 0.125, false, "CRIT_DAMAGE", 0.10, false);
        player.random = rolls(0.125f);
        // A roll equal to the 0.125 chance does not crit, so the full 7 is taken with no
        // multiplier.
        assertEquals(500 - 7, attackWith(sword).m_21223_(), 1e-3);
        player.random = rolls(0.9f);
        // With `f_19789_` at 2, a roll of 0.9 above the chance still gives 7 × 1.65, so crit
        // damage applies to a crit that did not come from the refined chance.
        player.f_19789_ = 2;
        assertEquals(500 - 7 * 1.65, attackWith(sword).m_21223_(), 1e-3);
    }

    // Refined attributes get a header and a line each, with a lock mark; none without them.
    @Test
    void tooltipListsRefinedAttributes() {
        ItemStack sword = refined(Items.f_42388_, "ATTACK_DAMAGE", 0.1, false, "CRIT_CHANCE", 0.15, true);
        List<String> lines = sword.m_41651_(player, TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList();
        int at = lines.indexOf("◆ 精炼属性 ◆");
        assertTrue(at > 0, lines.toString());
        // Each line starts with a space and shows the value as a percent with one decimal (0.1 →
        // +10.0%). A locked entry gets a lock suffix.
        assertEquals(List.of(" 攻击伤害 +10.0%", " 暴击率 +15.0% [锁定]"), lines.subList(at + 1, at + 3));
        Set<String> plain = new HashSet<>();
        new ItemStack(Items.f_42388_).m_41651_(player, TooltipFlag.NORMAL).forEach(c -> plain.add(c.getString()));
        assertFalse(plain.contains("◆ 精炼属性 ◆"));
    }
}
