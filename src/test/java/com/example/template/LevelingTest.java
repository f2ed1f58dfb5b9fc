/*
 * Drives weapon, tool and armor leveling through gameplay calls on the shared test player. It
 * checks the XP and level stored on each stack, the resulting stat or dig-speed bonus, the
 * action-bar message and the tooltip lines. Helpers write levels straight into a stack's tag, so a
 * test can start just below a threshold. The traced numbers show that each level needs 100 times
 * the current level in XP and that leftover XP carries over. They also show that every level above
 * 1 adds 0.1% to the stat.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class LevelingTest extends GameTest {
    /**
     * One stone block state shared by every break and dig-speed check here.
     */
    private static final BlockState STONE = new BlockState("stone");

    /**
     * Answers 0 when the stack has no tag or the key is absent, so an untouched stack reads as
     * level 0 with 0 XP.
     */
    private static long nbt(ItemStack s, String key) {
        CompoundTag t = s.m_41783_();
        return t == null || !t.m_128441_(key) ? 0 : t.m_128454_(key);
    }

    /**
     * with(s, "Weapon", 3, 150) sets WeaponLevel 3 and WeaponXP 150, then returns the same stack
     * for chaining.
     */
    private static ItemStack with(ItemStack s, String kind, int level, long xp) {
        s.m_41784_().m_128405_(kind + "Level", level);
        s.m_41784_().m_128356_(kind + "XP", xp);
        return s;
    }

    private LivingEntity mob() {
        return EntityType.f_217015_.m_20615_(level);
    }

    private void hit(float damage) {
        mob().m_6469_(player.m_269291_().playerAttack(player), damage);
    }

    /**
     * Zero damage still counts as a hit on the wearer for armor XP but leaves health alone, which
     * the final health check relies on.
     */
    private void hurt() {
        player.m_6469_(player.m_269291_().mobAttack(mob()), 0);
    }

    /**
     * Drops the first line and joins the rest with "|": a stack with only its name line gives "",
     * and an empty second line gives a leading "|".
     */
    private String tooltip(ItemStack s) {
        var lines = s.m_41651_(player, TooltipFlag.NORMAL);
        return String.join("|", lines.subList(1, lines.size()).stream().map(c -> c.getString()).toList());
    }

    // Each hit on the wearer gives the chestplate 0, 20, 50 or 100 XP; 100 reaches level 2 with +0.1% armor.
    @Test
    void hurtWearerLevelsArmor() {
        // The armor gain is random, so 400 fresh chestplates are hit once each and every observed
        // gain is collected.
        Set<Long> gains = new HashSet<>();
        for (int i = 0; i < 400; i++) {
            ItemStack chest = new ItemStack(Items.f_42469_);
            player.m_8061_(EquipmentSlot.CHEST, chest);
            hurt();
            // A gain of 100 levels 1 to 2 and leaves 0 XP, so it reads as 0 + 100 × (2 − 1) = 100;
            // smaller gains stay at level 1 and read as their XP.
            long gain = nbt(chest, "ArmorXP") + 100 * Math.max(0, nbt(chest, "ArmorLevel") - 1);
            gains.add(gain);
            if (gain == 100) {
                assertEquals(2, nbt(chest, "ArmorLevel"));
                player.m_8119_();
                // 6.006 is the base 6 raised by 0.1% for level 2.
                assertEquals(6.006, player.m_21133_(Attributes.f_22284_), 1e-6);
                assertEquals("§b盔甲升级！当前等级: 2 (+0.1% 护甲)", lastActionBar());
            }
        }
        // All four gains must appear at least once in 400 trials, and no other value may appear.
        assertEquals(Set.of(0L, 20L, 50L, 100L), gains);
        assertEquals(20, player.m_21223_());
    }

    // A sword gains the damage it deals (rounded down, at least 1); level 2 adds 0.1% attack damage.
    @Test
    void hitLevelsWeapon() {
        ItemStack sword = new ItemStack(Items.f_42388_);
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        player.attack(mob());
        assertEquals(7, nbt(sword, "WeaponXP"));
        // 7 + 93 (93.9 rounded down) = 100, the level 1 threshold, so the sword reaches level 2
        // with 0 XP left.
        hit(93.9f);
        assertEquals(2, nbt(sword, "WeaponLevel"));
        assertEquals(0, nbt(sword, "WeaponXP"));
        assertEquals("§b武器升级！当前等级: 2 (+0.1% 攻击)", lastActionBar());
        player.m_8119_();
        assertEquals(7.007, player.m_21133_(Attributes.f_22281_), 1e-6);
        // 0.3 rounds down to 0, so the one-XP minimum applies.
        hit(0.3f);
        assertEquals(1, nbt(sword, "WeaponXP"));
    }

    // A golden pickaxe levels after 100 broken blocks and then digs 0.1% faster.
    @Test
    void breakingBlocksLevelsTool() {
        ItemStack pick = new ItemStack(Items.f_42432_);
        player.m_21008_(InteractionHand.MAIN_HAND, pick);
        // One XP per block: 99 blocks leave the pickaxe one short of 100, so it still digs at the
        // base 12.
        for (int i = 0; i < 99; i++) player.breakBlock(STONE);
        assertEquals(99, nbt(pick, "ToolXP"));
        assertEquals(12f, player.getDigSpeed(STONE), 1e-6);
        player.breakBlock(STONE);
        assertEquals(2, nbt(pick, "ToolLevel"));
        assertEquals(0, nbt(pick, "ToolXP"));
        assertEquals("§b工具升级！当前等级: 2 (+0.1% 速度)", lastActionBar());
        assertEquals(12.012f, player.getDigSpeed(STONE), 1e-4);
    }

    // Weapon, tool and armor tooltips show header, level, XP bar and bonus.
    @Test
    void tooltipsShowLevels() {
        String[][] kinds = {{"Weapon", "武器", "攻击"}, {"Tool", "工具", "速度"}, {"Armor", "盔甲", "护甲"}};
        Item[] items = {Items.f_42383_, Items.f_42432_, Items.f_42469_};
        for (int i = 0; i < 3; i++) {
            // Level 3 at 150 of 300 XP fills 5 of 10 marks and gives (3 − 1) × 0.1% = 0.2%; an
            // untagged stack shows no leveling lines.
            String[] k = kinds[i];
            assertEquals("|◆ " + k[1] + "等级 ◆| Lv.3| XP: [=====-----] 150/300| " + k[2] + "加成: +0.2%",
                    tooltip(with(new ItemStack(items[i]), k[0], 3, 150)));
            assertEquals("", tooltip(new ItemStack(items[i])));
        }
        // Level 1 shows no bonus line, and 99 of 100 fills 9 marks, so partial marks round down.
        assertEquals("|◆ 武器等级 ◆| Lv.1| XP: [=========-] 99/100",
                tooltip(with(new ItemStack(Items.f_42383_), "Weapon", 1, 99)));
        // XP equal to the threshold can only be set through the tag; the bar is then full without
        // a level-up.
        assertTrue(tooltip(with(new ItemStack(Items.f_42383_), "Weapon", 1, 100)).endsWith("[==========] 100/100"));
    }

    // Overflow carries across several levels (weapon and armor); level 100 stops gains and keeps its XP.
    @Test
    void xpOverflowsAndCapsAt100() {
        ItemStack sword = new ItemStack(Items.f_42383_);
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        // 100 gives level 2 with 0 XP; 550 then pays 200 for level 3 and 300 for level 4, leaving
        // 50.
        hit(100);
        hit(550);
        assertEquals(4, nbt(sword, "WeaponLevel"));
        assertEquals(50, nbt(sword, "WeaponXP"));
        player.m_8119_();
        // Level 4 gives 0.3%: 6 × 1.003 = 6.018.
        assertEquals(6.018, player.m_21133_(Attributes.f_22281_), 1e-6);
        // After three level-ups there are still exactly two attack-damage modifiers, so leveling
        // must not add one per level.
        assertEquals(2, sword.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_).size());
        // Level 99 needs 9900; 9800 + 250 = 10050 gives level 100 with 150 left, and the later 500
        // is not added.
        with(sword, "Weapon", 99, 9800);
        hit(250);
        hit(500);
        assertEquals(100, nbt(sword, "WeaponLevel"));
        assertEquals(150, nbt(sword, "WeaponXP"));
        assertTrue(tooltip(sword).endsWith("| Lv.100| XP: MAX| 攻击加成: +9.9%"));

        ItemStack chest = with(new ItemStack(Items.f_42469_), "Armor", 1, 299);
        player.m_8061_(EquipmentSlot.CHEST, chest);
        // A zero gain keeps the level, so hurting repeats until a nonzero gain; the 300 bound
        // stops an endless run of zeros.
        for (int i = 0; i < 300 && nbt(chest, "ArmorLevel") == 1; i++) hurt();
        assertEquals(3, nbt(chest, "ArmorLevel"));
        // 299 plus 20, 50 or 100 pays 100 for level 2 and 200 for level 3, leaving 19, 49 or 99.
        assertTrue(Set.of(19L, 49L, 99L).contains(nbt(chest, "ArmorXP")));
        with(chest, "Armor", 99, 9899);
        for (int i = 0; i < 300 && nbt(chest, "ArmorLevel") == 99; i++) hurt();
        long kept = nbt(chest, "ArmorXP");
        assertTrue(Set.of(19L, 49L, 99L).contains(kept));
        // Further hits at level 100 must leave both level and kept XP unchanged.
        for (int i = 0; i < 50; i++) hurt();
        assertEquals(100, nbt(chest, "ArmorLevel"));
        assertEquals(kept, nbt(chest, "ArmorXP"));
    }
}
