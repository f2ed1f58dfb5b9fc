/*
 * Tests the talent effects a player gets from unlocked nodes: attribute bonuses, per-tick effects,
 * fall immunity, thorns, lifesteal and dodge. `give` unlocks the cheapest nodes of one type and
 * returns their summed value, which each test uses as the expected strength. Nodes already
 * unlocked are picked again by a later `give` of the same type, so sums grow rather than restart.
 * Random outcomes are pinned by assigning `rolls(...)` to a player's `random`.
 */
package com.example.template.talent;

import static com.example.template.talent.TalentType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.template.GameTest;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

class TalentEffectsTest extends GameTest {

    /** Unlocks the n nodes of the type with the lowest values (then ids) and returns the sum of their values. */
    private static float give(ServerPlayer p, TalentType type, int n) {
        // Nodes are sorted by value and then by id, so the choice is the same on every run even
        // when values tie.
        List<TalentNode> nodes = TalentTreeRegistry.getAllNodes().stream().filter(x -> x.getType() == type)
                .sorted(Comparator.comparing(TalentNode::getValue).thenComparing(TalentNode::getId)).limit(n).toList();
        // Fails early if the registry holds fewer than n nodes of the type, rather than letting a
        // smaller sum pass.
        assertEquals(n, nodes.size(), "nodes of " + type);
        nodes.forEach(x -> TalentData.unlockNode(p, x.getId()));
        return (float) nodes.stream().mapToDouble(TalentNode::getValue).sum();
    }

    @Test // Attribute talents add to the attributes (speeds by percent), are replaced not stacked, and survive respawn.
    void attributeBonusesFollowTheUnlockedTalents() {
        Map<TalentType, Attribute> map = Map.of(HEALTH, Attributes.f_22276_, DEFENSE, Attributes.f_22284_,
                ATTACK, Attributes.f_22281_, SPEED, Attributes.f_22279_, KNOCKBACK_RES, Attributes.f_22278_,
                TOUGHNESS, Attributes.f_22285_, ATTACK_SPEED, Attributes.f_22283_, LUCK, Attributes.f_22286_);
        for (int n = 1; n <= 2; n++) {
            for (var e : map.entrySet()) {
                // `base` is read before each grant. The second pass expects base plus the sum of
                // both cheapest nodes, so the first pass's bonus must be replaced, not added to.
                // Calling `updateAttributes` twice checks that a repeat does not stack either.
                double base = player.m_21051_(e.getValue()).m_22115_();
                float v = give(player, e.getKey(), n);
                TalentAttributeHandler.updateAttributes(player);
                TalentAttributeHandler.updateAttributes(player);
                // SPEED and ATTACK_SPEED scale the base value (base × (1 + v)); every other type
                // adds v flat.
                boolean pct = e.getKey() == SPEED || e.getKey() == ATTACK_SPEED;
                assertEquals(base + (pct ? base * v : v), player.m_21133_(e.getValue()), 1e-5, e.getKey().name());
            }
        }
        double hp = player.m_21233_(), atkSpeed = player.m_21133_(Attributes.f_22283_);
        ServerPlayer next = server.respawn(player);
        assertEquals(hp, next.m_21233_(), 1e-9);
        assertEquals(atkSpeed, next.m_21133_(Attributes.f_22283_), 1e-9);
    }

    @Test // Ticks keep hidden night vision and invisibility topped up, and raise the step height.
    void tickKeepsVisionInvisibilityAndStepHeight() {
        player.m_8119_();
        assertFalse(player.m_21023_(MobEffects.f_19611_));
        assertEquals(0.6f, player.m_274421_(), 1e-6);
        give(player, NIGHT_VISION, 1);
        give(player, INVISIBILITY, 1);
        float step = give(player, STEP_HEIGHT, 2);
        // A thousand ticks is long enough that effects with a finite duration would lapse unless
        // they are refreshed.
        for (int i = 0; i < 1000; i++) player.m_8119_();
        for (var effect : List.of(MobEffects.f_19611_, MobEffects.f_19609_)) {
            MobEffectInstance fx = player.m_21124_(effect);
            assertNotNull(fx, "effect kept");
            // At least 219 ticks must remain, and `m_19571_` must be false.
            assertTrue(fx.m_19557_() >= 219 && !fx.m_19571_(), "hidden, left " + fx.m_19557_());
        }
        // The step height rises by the summed value of both STEP_HEIGHT nodes above the default
        // 0.6.
        assertEquals(0.6f + step, player.m_274421_(), 1e-5);
    }

    @Test // Fall reduction of 9 x 0.1 does nothing; 10 x 0.1 makes a fall cost no health.
    void fallImmunityStartsAtOnePoint() {
        assertEquals(0.9f, give(player, FALL_REDUCTION, 9), 1e-6);
        // With 0.9 reduction a 10-block fall still hurts, leaving 13 health.
        assertTrue(player.fall(10));
        assertEquals(13, player.m_21223_(), 1e-6);
        // This re-picks the nine nodes already unlocked plus one more, so the total reaches
        // exactly 1.0; at that point the fall returns false and health stays at 13.
        assertEquals(1.0f, give(player, FALL_REDUCTION, 10), 1e-6);
        assertFalse(player.fall(10));
        assertEquals(13, player.m_21223_(), 1e-6);
    }

    @Test // A hurt player reflects amount x THORNS x 2 (not back again); a hitting player heals amount x LIFESTEAL.
    void thornsAndLifesteal() {
        Monster mob = EntityType.f_20501_.m_20615_(level);
        level.m_7967_(mob);
        mob.m_21153_(mob.m_21233_());
        float mobHp = mob.m_21223_();
        float thorns = give(player, THORNS, 2);
        assertTrue(player.m_6469_(player.m_269291_().mobAttack(mob), 5));
        // The player takes the full 5 (20 → 15), so thorns does not reduce the incoming damage.
        assertEquals(15, player.m_21223_(), 1e-5);
        assertEquals(mobHp - 5 * thorns * 2, mob.m_21223_(), 1e-4);

        float steal = give(player, LIFESTEAL, 3);
        mobHp = mob.m_21223_();
        assertTrue(mob.m_6469_(player.m_269291_().playerAttack(player), 10));
        assertEquals(mobHp - 10, mob.m_21223_(), 1e-4);
        // Healing is 10 × the summed lifesteal, on top of the 15 left from the earlier hit.
        assertEquals(15 + 10 * steal, player.m_21223_(), 1e-4);

        ServerPlayer other = server.addPlayer("Other"); // thorns damage is not reflected back
        float otherThorns = give(other, THORNS, 1);
        float hp = player.m_21223_();
        assertTrue(other.m_6469_(player.m_269291_().playerAttack(player), 4));
        assertEquals(16, other.m_21223_(), 1e-5);
        // The player heals 4 × steal and takes back 4 × otherThorns × 2, and nothing more. If that
        // reflected damage were itself reflected or stolen, the player's own thorns and lifesteal
        // would change the figures.
        assertEquals(hp + 4 * steal - 4 * otherThorns * 2, player.m_21223_(), 1e-4);
    }

    @Test // A roll under DODGE cancels the hit with its lifesteal and thorns; a roll equal to it does not.
    void dodgeCancelsTheHitWithLifestealAndThorns() {
        ServerPlayer victim = server.addPlayer("Victim");
        float dodge = give(victim, DODGE, 3), thorns = give(victim, THORNS, 1), steal = give(player, LIFESTEAL, 3);
        player.m_21153_(10);
        // The first roll is just under the dodge chance and dodges; the second equals it and does
        // not.
        victim.random = rolls(dodge - 0.01f, dodge);
        assertFalse(victim.m_6469_(player.m_269291_().playerAttack(player), 10));
        assertEquals(20, victim.m_21223_(), 1e-6);
        assertEquals(10, player.m_21223_(), 1e-6);
        // A dodge still emits particles even though no damage or lifesteal happens.
        assertFalse(level.particles.isEmpty());
        assertTrue(victim.m_6469_(player.m_269291_().playerAttack(player), 10));
        assertEquals(10, victim.m_21223_(), 1e-5);
        assertEquals(10 + 10 * steal - 10 * thorns * 2, player.m_21223_(), 1e-4);
    }
}
