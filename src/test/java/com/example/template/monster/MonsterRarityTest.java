package com.example.template.monster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.GameTest;
import com.example.template.refining.RefinedAttribute;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class MonsterRarityTest extends GameTest {

    static class Wolf extends Mob implements NeutralMob {
        Wolf(Level level) { super(EntityType.COW, level); }
    }

    private Mob zombie() { return EntityType.f_20501_.m_20615_(level); }

    private Mob add(Mob mob, Number... r) {
        mob.m_9236_().f_46441_ = rolls(r);
        mob.m_9236_().m_7967_(mob);
        return mob;
    }

    private List<String> kill(Mob mob, Number mobRoll, Number levelRoll) {
        mob.random = rolls(mobRoll);
        level.f_46441_ = rolls(levelRoll);
        mob.m_6469_(mob.m_269291_().generic(), 10000);
        return level.entities.stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_())
                .map(s -> BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_() + " x" + s.m_41613_()).toList();
    }

    private static void assertGear(ItemStack s, EquipmentSlot slot, int lvl, double... values) {
        CompoundTag tag = s.m_41783_();
        assertEquals(lvl, tag.m_128451_("EmeraldUpgradeLevel"));
        ListTag list = tag.m_128437_("RefinedAttributes", 10);
        assertEquals(3, list.size());
        for (int i = 0; i < 3; i++) {
            CompoundTag e = list.m_128728_(i);
            double v = e.m_128459_("AttributeValue");
            assertEquals(values[i], v, 1e-9);
            assertTrue(s.m_41638_(slot).get(RefinedAttribute.valueOf(e.m_128461_("AttributeName")).getAttribute()).stream()
                    .anyMatch(m -> m.m_22218_() == v && m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE), "modifier");
        }
        assertEquals(3, Set.of(list.m_128728_(0).m_128461_("AttributeName"), list.m_128728_(1).m_128461_("AttributeName"),
                list.m_128728_(2).m_128461_("AttributeName")).size());
    }

    @Test // the scenario: an EPIC zombie and its gear, then its loot
    void epicZombieIsBuffedGearedAndDropsMore() {
        Mob mob = zombie();
        mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        mob.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
        add(mob, 0.05f, 0.5f, 4, 7L, 0.5f, 0.5, 0f, 0f, 1, 7L, 0f, 0f, 0f);
        assertTrue(mob.m_19880_().contains("TemplateMod_Rarity:EPIC"));
        assertEquals("[Epic] Zombie", mob.m_7770_().getString());
        assertTrue(Component.Serializer.m_130703_(mob.m_7770_()).contains("dark_purple"));
        assertEquals(60f, mob.m_21233_());
        assertEquals(60f, mob.m_21223_());
        assertEquals(4.8, mob.m_21133_(Attributes.f_22281_), 1e-6);
        ItemStack sword = mob.m_6844_(EquipmentSlot.MAINHAND);
        assertEquals("[+5] Iron Sword", sword.m_41786_().getString());
        assertGear(sword, EquipmentSlot.MAINHAND, 5, 0.10, 0.15, 0.15);
        assertGear(mob.m_6844_(EquipmentSlot.CHEST), EquipmentSlot.CHEST, 2, 0.15, 0.15, 0.15);
        assertEquals(0.10f, mob.getDropChance(EquipmentSlot.CHEST));
        assertEquals(List.of("rotten_flesh x4", "rotten_flesh x4", "weapon_upgrade_stone x3", "refining_stone x1"),
                kill(mob, 0.5f, 0.5f));
    }

    @Test // COMMON: tagged, but name, stats, gear and loot unchanged
    void commonZombieKeepsItsStatsGearAndLoot() {
        Mob mob = zombie();
        mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        add(mob, 0.5f, 0.5f);
        assertTrue(mob.m_19880_().contains("TemplateMod_Rarity:COMMON"));
        assertNull(mob.m_7770_());
        assertEquals(20f, mob.m_21233_());
        assertNull(mob.m_6844_(EquipmentSlot.MAINHAND).m_41783_());
        assertEquals(List.of("rotten_flesh x1", "rotten_flesh x1"), kill(mob, 0f, 0.5f));
    }

    @Test // each roll band gives its rarity, health and damage; a custom name is kept
    void rollBandsGiveRarityAndMultipliers() {
        float[] roll = {0.002f, 0.012f, 0.062f, 0.162f, 0.412f, 0.414f};
        double[] hp = {10, 5, 3, 2, 1.5, 1}, dmg = {3, 2, 1.6, 1.4, 1.2, 1};
        String[] name = {"[Mythic] Bob", "[Legendary] Bob", "[Epic] Bob", "[Rare] Bob", "[Uncommon] Bob", "Bob"};
        for (int i = 0; i < 6; i++) {
            Mob mob = zombie();
            mob.m_6593_(Component.m_237113_("Bob"));
            add(mob, roll[i], 0.5f);
            assertTrue(mob.m_19880_().contains("TemplateMod_Rarity:" + MonsterRarity.values()[5 - i]), name[i]);
            assertEquals(name[i], mob.m_7770_().getString());
            assertEquals(20 * hp[i], mob.m_21223_(), 1e-4, name[i]);
            assertEquals(3 * dmg[i], mob.m_21133_(Attributes.f_22281_), 1e-6, name[i]);
        }
    }

    @Test // the 30% gear set fills rolled slots; each piece is upgraded and refined only once
    void randomGearSetIsEnhancedOnce() {
        Number[] r = new Number[4 + 5 * 6];
        r[0] = 0.3f; r[1] = 0.1f; r[2] = 3L; r[3] = 4;
        for (int i = 4; i < r.length; i += 6) {
            r[i] = 3; r[i + 1] = 1; r[i + 2] = 5L; r[i + 3] = 0f; r[i + 4] = 0f; r[i + 5] = 0f;
        }
        Mob mob = add(zombie(), r);
        assertTrue(mob.m_19880_().contains("TemplateMod_Rarity:UNCOMMON"));
        for (EquipmentSlot slot : List.of(EquipmentSlot.MAINHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            ItemStack s = mob.m_6844_(slot);
            assertTrue(BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_().startsWith("diamond_"), slot.name());
            assertGear(s, slot, 2, 0.15, 0.15, 0.15);
            assertEquals(0.10f, mob.getDropChance(slot));
        }
    }

    @Test // tagged, passive and client-side mobs are left alone; neutral ones are rolled
    void onlyUntaggedHostileOrNeutralServerMobsAreRolled() {
        Mob tagged = zombie();
        tagged.m_20049_("TemplateMod_Rarity:COMMON");
        add(tagged, 0.002f, 0.5f);
        assertNull(tagged.m_7770_());
        assertEquals(20f, tagged.m_21233_());
        assertEquals(1, tagged.m_19880_().size());

        Mob cow = add(EntityType.COW.m_20615_(level), 0.002f, 0.5f);
        assertTrue(cow.m_19880_().isEmpty());
        assertNull(cow.m_7770_());

        Mob client = add(EntityType.f_20501_.m_20615_(new Level(true, 5L)), 0.002f, 0.5f);
        assertTrue(client.m_19880_().isEmpty());

        Mob wolf = add(new Wolf(level), 0.002f, 0.5f);
        assertEquals("[Mythic] Cow", wolf.m_7770_().getString());
        assertEquals(100f, wolf.m_21233_());
    }

    @Test // the mod's stones pass unmultiplied; no refining stone below EPIC
    void modStonesAreNotMultiplied() {
        Mob mob = add(zombie(), 0.15f, 0.5f);
        assertTrue(mob.m_19880_().contains("TemplateMod_Rarity:RARE"));
        assertEquals(List.of("rotten_flesh x2", "rotten_flesh x2", "weapon_upgrade_stone x1", "weapon_upgrade_stone x2"),
                kill(mob, 0f, 0f));
    }

    @Test // the fraction is rounded up when the roll falls under it
    void applyMultiplierRoundsAtRandom() {
        assertEquals(5, MonsterLevelHandler.applyMultiplier(3, 1.5f, rolls(0.49f)));
        assertEquals(4, MonsterLevelHandler.applyMultiplier(3, 1.5f, rolls(0.5f)));
    }
}
