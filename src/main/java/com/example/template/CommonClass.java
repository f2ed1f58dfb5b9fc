/*
 * Runs an equipment upgrade system whose state lives in item NBT. Init registers the items, the
 * subsystem handlers, the talent events, extra loot pools, a right-click handler and two
 * break-speed hooks. The right-click handler looks at both held stacks. It sends a stone and its
 * target to the matching enhance, lucky, breakthrough, refining, locking or smashing routine. With
 * no stone, it tries a fusion of two identical items. The enhance, breakthrough and fusion paths
 * read and write the target's EmeraldUpgradeLevel int and UpgradeLocky flag, and the perform and
 * downgrade methods then rebuild the display name and the AttributeModifiers list for the new
 * level. Tool levels take effect through the break-speed hook, which reads the same level key.
 */
package com.example.template;

import com.example.template.armor.ArmorLevelingHandler;
import com.example.template.extension.PlayerExtension;
import com.example.template.monster.MonsterLevelHandler;
import com.example.template.network.NetworkHandler;
import com.example.template.refining.RefiningHandler;
import com.example.template.smashing.SmashingHandler;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentTreeRegistry;
import com.example.template.talent.TalentType;
import com.example.template.tool.ToolLevelingHandler;
import com.example.template.weapon.WeaponLevelingHandler;
import com.google.common.collect.Multimap;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LootEvent;
import dev.architectury.event.events.common.PlayerEvent;

import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/**
 * Level caps by kind, as enforced below: weapons stop at 24 and use single upgrades up to 20.
 * Armor stops at 8 and uses single upgrades up to 5. Tools stop at 36 and use single upgrades up
 * to 30. Above each single-upgrade range, only fusion or a breakthrough stone raises the level.
 */
public class CommonClass {
    public static final String MOD_ID = "template_mod";
    /**
     * Id given to the rebuilt attack-damage modifier. Any entry already carrying it is removed
     * before the rebuild, so repeated upgrades replace that entry instead of adding another.
     */
    public static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    public static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    /**
     * Indexed by the slot's m_20749_ value, 0 to 3. updateArmorAttributeModifiers writes the
     * armor, toughness and knockback entries for that slot under the matching id.
     */
    private static final UUID[] ARMOR_MODIFIER_UUID_PER_SLOT = {
        UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"),
        UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
        UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
        UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")
    };
    /**
     * Matched only for removal in updateAttributeModifiers; no modifier in this file is written
     * under this id.
     */
    private static final UUID EMERALD_ATTACK_BONUS_ID = UUID.fromString("c0c0c0c0-c0c0-c0c0-c0c0-c0c0c0c0c0c0");
    /**
     * Per-slot armor ids that updateArmorAttributeModifiers only strips from the list; no modifier
     * here is written with them.
     */
    private static final UUID ARMOR_BONUS_HEAD_ID = UUID.fromString("a1a1a1a1-a1a1-a1a1-a1a1-a1a1a1a1a1a1");
    private static final UUID ARMOR_BONUS_CHEST_ID = UUID.fromString("a2a2a2a2-a2a2-a2a2-a2a2-a2a2a2a2a2a2");
    private static final UUID ARMOR_BONUS_LEGS_ID = UUID.fromString("a3a3a3a3-a3a3-a3a3-a3a3-a3a3a3a3a3a3");
    private static final UUID ARMOR_BONUS_FEET_ID = UUID.fromString("a4a4a4a4-a4a4-a4a4-a4a4-a4a4a4a4a4a4");
    /**
     * Per-slot toughness ids, likewise only matched for removal when armor modifiers are rebuilt.
     */
    private static final UUID TOUGHNESS_BONUS_HEAD_ID = UUID.fromString("b1b1b1b1-b1b1-b1b1-b1b1-b1b1b1b1b1b1");
    private static final UUID TOUGHNESS_BONUS_CHEST_ID = UUID.fromString("b2b2b2b2-b2b2-b2b2-b2b2-b2b2b2b2b2b2");
    private static final UUID TOUGHNESS_BONUS_LEGS_ID = UUID.fromString("b3b3b3b3-b3b3-b3b3-b3b3-b3b3b3b3b3b3");
    private static final UUID TOUGHNESS_BONUS_FEET_ID = UUID.fromString("b4b4b4b4-b4b4-b4b4-b4b4-b4b4b4b4b4b4");
    private static final UUID TOOL_SPEED_BONUS_ID = UUID.fromString("d0d0d0d0-d0d0-d0d0-d0d0-d0d0d0d0d0d0");
    private static final UUID TOOL_MAX_LEVEL_BONUS_ID = UUID.fromString("e0e0e0e0-e0e0-e0e0-e0e0-e0e0e0e0e0e0");

    /**
     * Bows and crossbows count as weapons here. However, performUpgrade and downgradeWeapon
     * rebuild modifiers only for swords and tridents, so bows and crossbows gain levels and a name
     * prefix but no attribute changes.
     */
    private static boolean isUpgradableWeapon(ItemStack stack) {
        return stack.m_41720_() instanceof SwordItem || 
               stack.m_41720_() instanceof BowItem || 
               stack.m_41720_() instanceof CrossbowItem || 
               stack.m_41720_() instanceof TridentItem;
    }

    /**
     * Breakthrough stone on a weapon: one roll decides the outcome. Success raises the level by
     * two through two performUpgrade calls. Failure either destroys the weapon or leaves it
     * unchanged, with even odds. This path never lowers the level, and it neither reads nor clears
     * the lucky bonus.
     */
    private static void handleBreakthroughWeapon(Player player, ItemStack weapon, ItemStack stone) {
        CompoundTag tag = weapon.m_41784_();
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");

        // A pending lucky flag blocks the breakthrough outright, before the stone is spent, so the
        // two bonuses never combine on one attempt.
        if (tag.m_128471_("UpgradeLucky")) {
            player.m_5661_(Component.m_237113_("§c幸运石与突破石不能同时使用！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        // Max limit check for Weapon (24)
        if (currentLevel >= 23) {
            player.m_5661_(Component.m_237113_("§c该物品等级过高，无法使用突破石（需连升两级）！"), true);
            return;
        }

        // Both refusals above return before this point, so a rejected use keeps the stone. From
        // here the stone is used up whatever the roll gives, unless the player's f_35937_ ability
        // flag is set.
        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }

        // Levels 0 to 19 read the same table enhanceWeapon uses. Only levels 20 to 22 reach the
        // else branch, because 23 and above were already refused.
        int baseChance = 0;
        if (currentLevel < 20) {
            int[] successRates = {100, 95, 85, 80, 70, 65, 55, 50, 45, 40, 35, 30, 28, 26, 24, 24, 24, 24, 24, 24};
            baseChance = currentLevel < successRates.length ? successRates[currentLevel] : 24;
        } else {
            baseChance = 40;
        }
        
        // The stone adds 10 points and the sum is capped at 100. Level 0 gives 100+10, capped to
        // 100; level 12 gives 28+10=38; level 21 gives 40+10=50.
        int successChance = baseChance + 10;
        if (successChance > 100) successChance = 100;

        // roll runs from 1 to 100 and succeeds when it is at most successChance, so a chance of 38
        // wins on 38 of the 100 values.
        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
        if (roll > successChance) {
            player.m_5661_(Component.m_237113_("§c突破失败！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);
            // 50% chance to destroy
            if (player.m_9236_().f_46441_.m_188499_()) {
                // Destruction removes one from the weapon stack. Neither failure branch changes
                // the stored level.
                weapon.m_41774_(1);
                player.m_5661_(Component.m_237113_("§4物品已因突破失败而彻底毁坏！"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);
            } else {
                player.m_5661_(Component.m_237113_("§e幸免于难，物品未毁坏。"), true);
            }
        } else {
            // Success! +2 Levels
            performUpgrade(player, weapon, tag, currentLevel);
            // The level is re-read because the first performUpgrade wrote currentLevel+1. From
            // level 22 the calls go 22 to 23, then 23 to 24, so the level-24 bonus can be reached
            // this way. Each call plays its own sound, shows its own message and rolls its own 1%
            // stone drop.
            int midLevel = tag.m_128451_("EmeraldUpgradeLevel");
            performUpgrade(player, weapon, tag, midLevel);
            player.m_5661_(Component.m_237113_("§6突破成功！连升两级！"), true);
        }
    }

    /**
     * Same flow as the weapon breakthrough, with armor numbers. It is refused at level 7 and above
     * so the result never passes 8. Success adds two levels through performArmorUpgrade; failure
     * destroys or spares the piece with even odds.
     */
    private static void handleBreakthroughArmor(Player player, ItemStack armor, ItemStack stone) {
        CompoundTag tag = armor.m_41784_();
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");

        if (tag.m_128471_("UpgradeLucky")) {
            player.m_5661_(Component.m_237113_("§c幸运石与突破石不能同时使用！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        // Max limit check for Armor (8)
        if (currentLevel >= 7) { // 7 + 2 = 9 > 8
            player.m_5661_(Component.m_237113_("§c该物品等级过高，无法使用突破石（需连升两级）！"), true);
            return;
        }

        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }

        int baseChance = 0;
        // Levels 0 to 4 take the single-upgrade table; 5 and 6 fall to the flat 40. The table's
        // fallback of 0 is not reached, because the branch already requires a level below 5.
        if (currentLevel < 5) {
            int[] successRates = {100, 80, 60, 40, 20};
            baseChance = currentLevel < successRates.length ? successRates[currentLevel] : 0;
        } else {
            baseChance = 40;
        }
        
        // Examples: level 3 gives 40+10=50, level 6 gives 40+10=50, and level 0 gives 110, capped
        // to 100.
        int successChance = baseChance + 10;
        if (successChance > 100) successChance = 100;

        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
        if (roll > successChance) {
            player.m_5661_(Component.m_237113_("§c突破失败！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);
            if (player.m_9236_().f_46441_.m_188499_()) {
                armor.m_41774_(1);
                player.m_5661_(Component.m_237113_("§4物品已因突破失败而彻底毁坏！"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);
            } else {
                player.m_5661_(Component.m_237113_("§e幸免于难，物品未毁坏。"), true);
            }
        } else {
            // From level 6 the calls go 6 to 7, then 7 to 8, so the level-8 toughness point and
            // its message come from the second call.
            performArmorUpgrade(player, armor, tag, currentLevel);
            int midLevel = tag.m_128451_("EmeraldUpgradeLevel");
            performArmorUpgrade(player, armor, tag, midLevel);
            player.m_5661_(Component.m_237113_("§6突破成功！连升两级！"), true);
        }
    }

    /**
     * Tool breakthrough: a flat base of 75 below level 30 and 40 from 30 to 34. It is refused at
     * 35 and above, so two levels never pass 36.
     */
    private static void handleBreakthroughTool(Player player, ItemStack tool, ItemStack stone) {
        CompoundTag tag = tool.m_41784_();
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");

        if (tag.m_128471_("UpgradeLucky")) {
            player.m_5661_(Component.m_237113_("§c幸运石与突破石不能同时使用！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        // Max limit check for Tool (36)
        if (currentLevel >= 35) {
            player.m_5661_(Component.m_237113_("§c该物品等级过高，无法使用突破石（需连升两级）！"), true);
            return;
        }

        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }

        int baseChance = 0;
        if (currentLevel < 30) {
            baseChance = 75;
        } else {
            baseChance = 40;
        }
        
        // With the +10, the chance is 85 below level 30 and 50 from level 30 up.
        int successChance = baseChance + 10;
        if (successChance > 100) successChance = 100;

        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
        if (roll > successChance) {
            player.m_5661_(Component.m_237113_("§c突破失败！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);
            if (player.m_9236_().f_46441_.m_188499_()) {
                tool.m_41774_(1);
                player.m_5661_(Component.m_237113_("§4物品已因突破失败而彻底毁坏！"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);
            } else {
                player.m_5661_(Component.m_237113_("§e幸免于难，物品未毁坏。"), true);
            }
        } else {
            // From level 34 the calls go to 35, then 36. The mining bonus follows as soon as the
            // level key changes, since the break-speed hook reads it on each check.
            performToolUpgrade(player, tool, tag, currentLevel);
            int midLevel = tag.m_128451_("EmeraldUpgradeLevel");
            performToolUpgrade(player, tool, tag, midLevel);
            player.m_5661_(Component.m_237113_("§6突破成功！连升两级！"), true);
        }
    }

    /**
     * Startup entry point. ModItems.register runs first, and the loot and right-click handlers
     * registered below call get() on its stones each time their events fire.
     */
    public static void init() {
        System.out.println("Template Mod (Common) initializing...");
        ModItems.register();
        NetworkHandler.init();
        MonsterLevelHandler.init();
        WeaponLevelingHandler.init();
        ArmorLevelingHandler.init();
        ToolLevelingHandler.init();
        TalentTreeRegistry.init();

        // Talents live in the player's persistent data. A joining or respawning player has them synced to
        // its client and applied to its attributes; a respawned player takes the list over from the old one.
        PlayerEvent.PLAYER_JOIN.register(CommonClass::applyTalents);
        PlayerEvent.PLAYER_RESPAWN.register((player, conqueredEnd) -> applyTalents(player));
        // Element type 8 reads the old player's talent entry as a list of string tags. That list
        // is then placed under the same key in the new player's persistent data.
        PlayerEvent.PLAYER_CLONE.register((oldPlayer, newPlayer, wonGame) -> ((PlayerExtension) newPlayer).getPersistentData()
                .m_128365_(TalentData.TALENT_TAG, ((PlayerExtension) oldPlayer).getPersistentData().m_128437_(TalentData.TALENT_TAG, 8).m_6426_()));

        // Register loot table modifications
        try {
            // Each matched entity loot table gets one extra pool holding a single stone. The
            // chance condition sets the drop rate: 0.02 yields a weapon upgrade stone on about one
            // roll of that table in 50.
            LootEvent.MODIFY_LOOT_TABLE.register((lootTables, id, context, builtin) -> {
                // This inner catch keeps a failing table from breaking the event: the table id and
                // the error are printed, and the table keeps whatever was added before the error.
                try {
                    // Weapon upgrade stone - 2%
                    if (EntityType.f_20501_.m_20677_().equals(id) || 
                        EntityType.f_20524_.m_20677_().equals(id) ||
                        EntityType.f_20558_.m_20677_().equals(id) ||
                        EntityType.f_20479_.m_20677_().equals(id) ||
                        EntityType.f_20566_.m_20677_().equals(id)) {
                        
                        // Rolls are a constant 1, so this pool yields at most one stone per table
                        // roll, and the random-chance condition decides whether it yields any.
                        LootPool.Builder pool = LootPool.m_79043_()
                            .m_165133_(ConstantValue.m_165692_(1.0f))
                            .m_79076_(LootItem.m_79579_(ModItems.WEAPON_UPGRADE_STONE.get()))
                            .m_79080_(LootItemRandomChanceCondition.m_81927_(0.02f));
                        context.addPool(pool);
                    }

                    // Refining stone - 25%
                    if (EntityType.f_20496_.m_20677_().equals(id) ||
                        EntityType.f_217015_.m_20677_().equals(id)) {
                        
                        // Two entity types share the 25% refining-stone pool. Each matching table
                        // gets a fresh pool, because the builder is created inside the branch.
                        LootPool.Builder pool = LootPool.m_79043_()
                            .m_165133_(ConstantValue.m_165692_(1.0f))
                            .m_79076_(LootItem.m_79579_(ModItems.REFINING_STONE.get()))
                            .m_79080_(LootItemRandomChanceCondition.m_81927_(0.25f));
                        context.addPool(pool);
                    }

                    // Lucky stone - 5%
                    if (EntityType.f_20495_.m_20677_().equals(id)) {
                        LootPool.Builder pool = LootPool.m_79043_()
                            .m_165133_(ConstantValue.m_165692_(1.0f))
                            .m_79076_(LootItem.m_79579_(ModItems.LUCKY_STONE.get()))
                            .m_79080_(LootItemRandomChanceCondition.m_81927_(0.05f));
                        context.addPool(pool);
                    }

                    // Lock stone - 10%
                    if (EntityType.f_20568_.m_20677_().equals(id)) {
                        LootPool.Builder pool = LootPool.m_79043_()
                            .m_165133_(ConstantValue.m_165692_(1.0f))
                            .m_79076_(LootItem.m_79579_(ModItems.LOCK_STONE.get()))
                            .m_79080_(LootItemRandomChanceCondition.m_81927_(0.10f));
                        context.addPool(pool);
                    }

                    // Smashing stone - 10%
                    if (EntityType.f_20518_.m_20677_().equals(id)) {
                        LootPool.Builder pool = LootPool.m_79043_()
                            .m_165133_(ConstantValue.m_165692_(1.0f))
                            .m_79076_(LootItem.m_79579_(ModItems.SMASHING_STONE.get()))
                            .m_79080_(LootItemRandomChanceCondition.m_81927_(0.10f));
                        context.addPool(pool);
                    }

                    // Breakthrough stone - 10%
                    if (EntityType.f_20563_.m_20677_().equals(id)) {
                        LootPool.Builder pool = LootPool.m_79043_()
                            .m_165133_(ConstantValue.m_165692_(1.0f))
                            .m_79076_(LootItem.m_79579_(ModItems.BREAKTHROUGH_STONE.get()))
                            .m_79080_(LootItemRandomChanceCondition.m_81927_(0.10f));
                        context.addPool(pool);
                    }
                } catch (Exception e) {
                    // Only the table id is printed with the trace, so the failing table can be
                    // found in the log.
                    System.err.println("Error modifying loot table: " + id);
                    e.printStackTrace();
                }
            });
        } catch (Throwable e) {
            // This outer catch covers the registration call itself. Whatever it throws is printed,
            // and init carries on to register the right-click and break-speed handlers below.
            System.err.println("Failed to register LootEvent");
            e.printStackTrace();
        }

        // Stone handling on item right-click. The if/else-if chain tests, in order: an upgrade
        // stone in either hand, a lucky stone in either hand, then refining, lock, smashing and
        // breakthrough stones. Only the first stone found is considered. A branch that finds no
        // valid target drops out of the chain to the fusion check, and anything left unhandled
        // passes.
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            // A level with f_46443_ set passes at once, so the rolls, stone use and tag writes
            // below run only where that flag is false.
            if (player.m_9236_().f_46443_) {
                return CompoundEventResult.pass();
            }

            // Only handle the main-hand event
            if (hand == InteractionHand.OFF_HAND) {
                return CompoundEventResult.pass();
            }

            // Off-hand events have already passed by this point, so heldItem is the main-hand
            // stack and otherItem is the off-hand one.
            ItemStack heldItem = player.m_21120_(hand);
            ItemStack otherItem = player.m_21120_(hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);

            // Check for upgrade stone usage
            if (heldItem.m_150930_(ModItems.WEAPON_UPGRADE_STONE.get())) {
                // Stone in Hand -> Try to target item in OffHand
                
                if (isUpgradableWeapon(otherItem)) {
                    // Weapon Upgrade
                    enhanceWeapon(player, otherItem, heldItem);
                    return CompoundEventResult.interruptTrue(heldItem);
                } else if (otherItem.m_41720_() instanceof ArmorItem) {
                    // Armor Upgrade
                    enhanceArmor(player, otherItem, heldItem);
                    return CompoundEventResult.interruptTrue(heldItem);
                } else if (otherItem.m_41720_() instanceof DiggerItem) {
                    // Tool Upgrade
                    enhanceTool(player, otherItem, heldItem);
                    return CompoundEventResult.interruptTrue(heldItem);
                }
                // If target is not weapon/armor/tool, do nothing (pass)
            } else if (otherItem.m_150930_(ModItems.WEAPON_UPGRADE_STONE.get())) {
                // Stone in Other Hand -> Try to target item in Hand
                if (isUpgradableWeapon(heldItem)) {
                    // Weapon Upgrade
                    enhanceWeapon(player, heldItem, otherItem);
                    return CompoundEventResult.interruptTrue(heldItem);
                } else if (heldItem.m_41720_() instanceof ArmorItem) {
                    // Armor Upgrade
                    enhanceArmor(player, heldItem, otherItem);
                    return CompoundEventResult.interruptTrue(heldItem);
                } else if (heldItem.m_41720_() instanceof DiggerItem) {
                    // Tool Upgrade
                    enhanceTool(player, heldItem, otherItem);
                    return CompoundEventResult.interruptTrue(heldItem);
                }
            } 
            // Check for lucky stone usage
            else if (heldItem.m_150930_(ModItems.LUCKY_STONE.get())) {
                // The lucky stone accepts the same three target kinds as the upgrade stone. For
                // any other target it falls through with the stone untouched.
                if (isUpgradableWeapon(otherItem) || otherItem.m_41720_() instanceof ArmorItem || otherItem.m_41720_() instanceof DiggerItem) {
                    applyLuckyStone(player, otherItem, heldItem);
                    return CompoundEventResult.interruptTrue(heldItem);
                }
            }
            else if (otherItem.m_150930_(ModItems.LUCKY_STONE.get())) {
                if (isUpgradableWeapon(heldItem) || heldItem.m_41720_() instanceof ArmorItem || heldItem.m_41720_() instanceof DiggerItem) {
                    applyLuckyStone(player, heldItem, otherItem);
                    return CompoundEventResult.interruptTrue(heldItem);
                }
            }
            // Check for refining stone usage
            else if (heldItem.m_150930_(ModItems.REFINING_STONE.get()) || otherItem.m_150930_(ModItems.REFINING_STONE.get())) {
                 // stone and target use the same test, so when both hands hold a refining stone,
                 // the main-hand one is the stone and the off-hand one is the target.
                 ItemStack stone = heldItem.m_150930_(ModItems.REFINING_STONE.get()) ? heldItem : otherItem;
                 ItemStack target = heldItem.m_150930_(ModItems.REFINING_STONE.get()) ? otherItem : heldItem;
                 // A false return from RefiningHandler leaves the chain and reaches the fusion
                 // check and the final pass below.
                 if (RefiningHandler.handleRefining(player, target, stone)) {
                     return CompoundEventResult.interruptTrue(heldItem);
                 }
            }
            // Check for locking stone usage
            else if (heldItem.m_150930_(ModItems.LOCK_STONE.get()) || otherItem.m_150930_(ModItems.LOCK_STONE.get())) {
                 ItemStack stone = heldItem.m_150930_(ModItems.LOCK_STONE.get()) ? heldItem : otherItem;
                 ItemStack target = heldItem.m_150930_(ModItems.LOCK_STONE.get()) ? otherItem : heldItem;
                 if (RefiningHandler.handleLocking(player, target, stone)) {
                     return CompoundEventResult.interruptTrue(heldItem);
                 }
            }
            // Check for smashing stone usage
            else if (heldItem.m_150930_(ModItems.SMASHING_STONE.get()) || otherItem.m_150930_(ModItems.SMASHING_STONE.get())) {
                 ItemStack stone = heldItem.m_150930_(ModItems.SMASHING_STONE.get()) ? heldItem : otherItem;
                 ItemStack target = heldItem.m_150930_(ModItems.SMASHING_STONE.get()) ? otherItem : heldItem;
                 if (SmashingHandler.handleSmashing(player, target, stone)) {
                     return CompoundEventResult.interruptTrue(heldItem);
                 }
            }
            // Check for breakthrough stone usage
            else if (heldItem.m_150930_(ModItems.BREAKTHROUGH_STONE.get()) || otherItem.m_150930_(ModItems.BREAKTHROUGH_STONE.get())) {
                 ItemStack stone = heldItem.m_150930_(ModItems.BREAKTHROUGH_STONE.get()) ? heldItem : otherItem;
                 ItemStack target = heldItem.m_150930_(ModItems.BREAKTHROUGH_STONE.get()) ? otherItem : heldItem;
                 
                 // Weapons are tested before armor and tools, in the same order as the
                 // upgrade-stone branches.
                 if (isUpgradableWeapon(target)) {
                     handleBreakthroughWeapon(player, target, stone);
                     return CompoundEventResult.interruptTrue(heldItem);
                 } else if (target.m_41720_() instanceof ArmorItem) {
                     handleBreakthroughArmor(player, target, stone);
                     return CompoundEventResult.interruptTrue(heldItem);
                 } else if (target.m_41720_() instanceof DiggerItem) {
                     handleBreakthroughTool(player, target, stone);
                     return CompoundEventResult.interruptTrue(heldItem);
                 }
            }
            
            // Dual Item Upgrade Check (If no special stone is used)
            if (hand == InteractionHand.MAIN_HAND) {
                // Fusion runs only when no stone branch returned. The main-hand item is the target
                // and the off-hand item is the sacrifice, and both must be the very same Item. The
                // try methods return false for levels outside their fusion range, which lets the
                // click pass.
                if (isUpgradableWeapon(heldItem) && isUpgradableWeapon(otherItem)) {
                    if (heldItem.m_41720_() == otherItem.m_41720_()) {
                        if (tryDualWeaponUpgrade(player, heldItem, otherItem)) {
                            return CompoundEventResult.interruptTrue(heldItem);
                        }
                    }
                } else if (heldItem.m_41720_() instanceof ArmorItem && otherItem.m_41720_() instanceof ArmorItem) {
                    if (heldItem.m_41720_() == otherItem.m_41720_()) {
                         if (tryDualArmorUpgrade(player, heldItem, otherItem)) {
                            return CompoundEventResult.interruptTrue(heldItem);
                        }
                    }
                } else if (heldItem.m_41720_() instanceof DiggerItem && otherItem.m_41720_() instanceof DiggerItem) {
                    if (heldItem.m_41720_() == otherItem.m_41720_()) {
                         if (tryDualToolUpgrade(player, heldItem, otherItem)) {
                            return CompoundEventResult.interruptTrue(heldItem);
                        }
                    }
                }
            }

            // Reached for any click not handled above, including a stone whose partner is not a
            // weapon, armor piece or tool.
            return CompoundEventResult.pass();
        });

        // Register mining speed bonus for upgraded tools
        PlatformHooks.registerBreakSpeed((player, state, currentSpeed) -> {
             // Adds a flat mining-speed bonus from the main-hand tool's level. Below 30 the bonus
             // is level*1.2; from 30 on it continues from the level-29 value of 34.8 at 4 per
             // level. Level 10 adds 12.0 and level 30 adds 38.8. Level 36 adds 62.8, and then the
             // whole speed is multiplied by 1.1.
             ItemStack heldItem = player.m_21205_();
             if (heldItem.m_41720_() instanceof DiggerItem) {
                 // The tag can be null here, so it is checked, along with the presence of the
                 // level key, before the level is read.
                 CompoundTag tag = heldItem.m_41783_();
                 if (tag != null && tag.m_128441_("EmeraldUpgradeLevel")) {
                     int level = tag.m_128451_("EmeraldUpgradeLevel");
                     if (level > 0) {
                         float bonus = 0.0f;
                         if (level < 30) {
                             bonus = level * 1.2f;
                         } else {
                             bonus = 34.8f + (level - 29) * 4.0f;
                         }
                         
                         float newSpeed = currentSpeed + bonus;
                         
                         // Max Level Bonus (+10%)
                         if (level >= 36) {
                             newSpeed *= 1.1f;
                         }
                         
                         return newSpeed;
                     }
                 }
             }
             return currentSpeed;
        });

        // Register Haste Talent Handler
        PlatformHooks.registerBreakSpeed((player, state, currentSpeed) -> {
            // The talent value acts as a fraction: 0.25 turns a speed of 8.0 into 10.0. A value of
            // zero or below returns the speed unchanged.
            float hasteBonus = TalentData.getTalentValue(player, TalentType.HASTE);
            if (hasteBonus > 0) {
                return currentSpeed * (1.0f + hasteBonus);
            }
            return currentSpeed;
        });
    }

    /**
     * Shared by join and respawn: it first syncs the stored talents to the player, then rebuilds
     * the player's attributes from them.
     */
    private static void applyTalents(ServerPlayer player) {
        TalentData.syncTalents(player);
        TalentAttributeHandler.updateAttributes(player);
    }

    /**
     * Armor fusion for target levels 5 to 7. It consumes the off-hand piece and rolls 40% (80%
     * with a lucky flag) to raise the main-hand piece one level. It returns false outside that
     * range so the click passes, and true whenever it has acted, including the mismatch refusal.
     */
    private static boolean tryDualArmorUpgrade(Player player, ItemStack targetArmor, ItemStack sacrificeArmor) {
        CompoundTag targetTag = targetArmor.m_41784_();
        CompoundTag sacrificeTag = sacrificeArmor.m_41784_();
        int targetLevel = targetTag.m_128451_("EmeraldUpgradeLevel");
        int sacrificeLevel = sacrificeTag.m_128451_("EmeraldUpgradeLevel");

        // Check Level Range: Armor 5-7 (Upgrading to 6-8)
        if (targetLevel < 5) return false; // Use single upgrade
        // At 8 or above, fusion does not apply and the click passes on.
        if (targetLevel >= 8) return false; // Max level

        // Level matches
        if (targetLevel != sacrificeLevel) {
            // A level mismatch reports the required level and returns true, so the click is
            // consumed while neither item is spent.
            player.m_5661_(Component.m_237113_("§c祭品盔甲等级不匹配！需要一件 +" + targetLevel + " 的同种盔甲。"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return true;
        }

        // The sacrifice is used up before the roll, so it is lost on a failure too. No upgrade
        // stone is needed or spent on this path.
        sacrificeArmor.m_41774_(1);
        player.m_5661_(Component.m_237113_("§e消耗了祭品盔甲，开始强化..."), true);

        // Fusion upgrade: 40% success
        int successChance = 40;

        // The lucky flag doubles the chance and is removed, so one attempt uses it whatever the
        // roll: 40 becomes 80.
        if (targetTag.m_128471_("UpgradeLucky")) {
            successChance *= 2;
            if (successChance > 100) successChance = 100;
            targetTag.m_128473_("UpgradeLucky");
            player.m_5661_(Component.m_237113_("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
        }

        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
        if (roll > successChance) {
            // Failed
            handleArmorFailure(player, targetArmor, targetTag, targetLevel);
        } else {
            // Success
            performArmorUpgrade(player, targetArmor, targetTag, targetLevel);
        }

        return true;
    }

    /**
     * Single-item armor upgrade with an upgrade stone, for levels 0 to 4. Level 8 is refused as
     * the maximum and levels 5 to 7 are sent to fusion; both refusals happen before the stone is
     * spent.
     */
    private static void enhanceArmor(Player player, ItemStack armor, ItemStack stone) {
        CompoundTag tag = armor.m_41784_();
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");

        // Check max level (8)
        if (currentLevel >= 8) {
            player.m_5661_(Component.m_237113_("§c这件盔甲已经达到最高强化等级！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        if (currentLevel >= 5) {
            player.m_5661_(Component.m_237113_("§c等级 >= 5 时，必须双持两件同等级同种盔甲进行融合强化！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }

        // Single Item Logic (+0 to +5)
        // +0->+1: 100%
        // +1->+2: 80%
        // +2->+3: 60%
        // +3->+4: 40%
        // +4->+5: 20%
        int[] successRates = {100, 80, 60, 40, 20};
        // The chance comes from the table by level, e.g. level 2 gives 60. The index guard keeps 0
        // for any level past the table, though only levels 0 to 4 reach here.
        int successChance = 0;
        if (currentLevel < successRates.length) {
            successChance = successRates[currentLevel];
        }

        // With the flag, level 2's 60 becomes 120, capped to 100, while level 4's 20 becomes 40.
        // The flag is cleared in both cases.
        if (tag.m_128471_("UpgradeLucky")) {
            successChance *= 2;
            if (successChance > 100) successChance = 100;
            tag.m_128473_("UpgradeLucky");
            player.m_5661_(Component.m_237113_("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
        }

        // Failures below level 5 only show a message and play a sound, since handleArmorFailure
        // applies penalties from level 5.
        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
        if (roll > successChance) {
            handleArmorFailure(player, armor, tag, currentLevel);
        } else {
            performArmorUpgrade(player, armor, tag, currentLevel);
        }
    }

    /**
     * Failure penalties for armor. Below level 5 nothing changes. From level 5, a first roll of 1
     * to 25 destroys the piece; otherwise a second roll of 1 to 50 downgrades it. Overall that is
     * 25% destroyed, 37.5% down one level and 37.5% unchanged.
     */
    private static void handleArmorFailure(Player player, ItemStack armor, CompoundTag tag, int currentLevel) {
        player.m_5661_(Component.m_237113_("§c强化失败！"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);

        if (currentLevel >= 5) {
            // 25% Destroy
            int destroyRoll = player.m_9236_().f_46441_.m_188503_(100) + 1;
            // destroyRoll runs 1 to 100, so values 1 to 25 are exactly a quarter of the outcomes.
            if (destroyRoll <= 25) {
                armor.m_41774_(1);
                player.m_5661_(Component.m_237113_("§4盔甲已因强化失败而自毁！"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);
            } else {
                // 50% chance of downgrade
                int downgradeRoll = player.m_9236_().f_46441_.m_188503_(100) + 1;
                // This second roll is reached only on the remaining 75%, so half of that is 37.5%
                // of all failures.
                if (downgradeRoll <= 50) {
                    downgradeArmor(player, armor, tag, currentLevel);
                }
            }
        }
    }

    /**
     * Lowers the level by one, and returns untouched at level 0 or below. It then rewrites the
     * name and armor modifiers, so the piece's attributes match its stored level.
     */
    private static void downgradeArmor(Player player, ItemStack armor, CompoundTag tag, int currentLevel) {
        if (currentLevel <= 0) return;
        
        int newLevel = currentLevel - 1;
        // The level is stored first; updateItemName and updateArmorAttributeModifiers both take
        // newLevel as an argument rather than reading it back.
        tag.m_128405_("EmeraldUpgradeLevel", newLevel);
        
        updateItemName(armor, tag, newLevel);
        
        // Update Attributes
        updateArmorAttributeModifiers(armor, tag, newLevel);
        
        player.m_5661_(Component.m_237113_("§4强化失败，盔甲等级下降至 +" + newLevel), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11665_, SoundSource.PLAYERS, 1.0f, 0.5f);
    }

    /**
     * Raises an armor piece one level. Before the first write it copies the item's default
     * modifiers for its slot into the tag. Once an AttributeModifiers list (tag type 9) is
     * present, the stack uses that list instead of the item's defaults, so the stats would
     * otherwise be lost.
     */
    private static void performArmorUpgrade(Player player, ItemStack armor, CompoundTag tag, int currentLevel) {
        // Initialize original attributes
        if (!tag.m_128425_("AttributeModifiers", 9)) {
             // The cast assumes an ArmorItem; every caller here reaches this method only after an
             // ArmorItem check on the same stack.
             EquipmentSlot slot = ((ArmorItem) armor.m_41720_()).m_40402_();
             Multimap<Attribute, AttributeModifier> defaults = armor.m_41720_().m_7167_(slot);
             for (Map.Entry<Attribute, AttributeModifier> entry : defaults.entries()) {
                 addAttributeModifierToNbt(armor, entry.getKey(), entry.getValue(), slot);
             }
        }
        
        // Increments from the caller's currentLevel instead of re-reading the tag, which is why
        // breakthrough callers re-read the level between their two calls.
        int newLevel = currentLevel + 1;
        tag.m_128405_("EmeraldUpgradeLevel", newLevel);
        
        updateItemName(armor, tag, newLevel);
        updateArmorAttributeModifiers(armor, tag, newLevel);
        
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
        player.m_5661_(Component.m_237113_("§a强化成功！当前等级: +" + newLevel), true);

        // Drop Breakthrough Stone chance (1%)
        if (player.m_9236_().f_46441_.m_188501_() < 0.01f) {
            // On 1% of successful upgrades, a breakthrough stone is spawned as an item entity at
            // the player's position, apart from the upgrade itself.
            ItemEntity itemEntity = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), new ItemStack(ModItems.BREAKTHROUGH_STONE.get()));
            player.m_9236_().m_7967_(itemEntity);
            player.m_5661_(Component.m_237113_("§d你意外获得了一块突破石！"), false);
        }

        // Only the step that lands exactly on 8 shows this. The extra toughness itself is added by
        // updateArmorAttributeModifiers for any level of 8 or more.
        if (newLevel == 8) {
            player.m_5661_(Component.m_237113_("§6恭喜！盔甲已强化至满级！获得额外 1 点韧性加成！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /**
     * Rebuilds the armor, toughness and knockback-resistance modifiers for the piece's slot from
     * the item's default values plus the level. All three are written with one slot id. Any entry
     * with that id or with the slot's two old bonus ids is removed first, so repeated calls
     * replace the entries rather than add more.
     */
    private static void updateArmorAttributeModifiers(ItemStack armor, CompoundTag tag, int level) {
        EquipmentSlot slot = ((ArmorItem) armor.m_41720_()).m_40402_();
        UUID armorModifierId;
        int slotIndex = slot.m_20749_();
        // Slot indices 0 to 3 pick a fixed id. Any other index draws a random one, but the switch
        // below returns for every slot other than the four armor slots.
        if (slotIndex >= 0 && slotIndex < ARMOR_MODIFIER_UUID_PER_SLOT.length) {
            armorModifierId = ARMOR_MODIFIER_UUID_PER_SLOT[slotIndex];
        } else {
            armorModifierId = UUID.randomUUID();
        }

        UUID oldBonusId;
        UUID oldToughnessBonusId;
        switch (slot) {
            case HEAD: oldBonusId = ARMOR_BONUS_HEAD_ID; oldToughnessBonusId = TOUGHNESS_BONUS_HEAD_ID; break;
            case CHEST: oldBonusId = ARMOR_BONUS_CHEST_ID; oldToughnessBonusId = TOUGHNESS_BONUS_CHEST_ID; break;
            case LEGS: oldBonusId = ARMOR_BONUS_LEGS_ID; oldToughnessBonusId = TOUGHNESS_BONUS_LEGS_ID; break;
            case FEET: oldBonusId = ARMOR_BONUS_FEET_ID; oldToughnessBonusId = TOUGHNESS_BONUS_FEET_ID; break;
            default: return;
        }

        // Element type 10 reads the list as compound entries, one per modifier.
        ListTag modifiers = tag.m_128437_("AttributeModifiers", 10);
        
        double baseArmor = 0;
        double baseToughness = 0;
        double baseKnockback = 0;
        
        // Only ADDITION defaults are summed into the base values, so defaults with other
        // operations do not feed the rebuilt numbers.
        Multimap<Attribute, AttributeModifier> defaults = armor.m_41720_().m_7167_(slot);
        for (AttributeModifier mod : defaults.get(Attributes.f_22284_)) {
            if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) baseArmor += mod.m_22218_();
        }
        for (AttributeModifier mod : defaults.get(Attributes.f_22285_)) {
            if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) baseToughness += mod.m_22218_();
        }
        for (AttributeModifier mod : defaults.get(Attributes.f_22278_)) {
            if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) baseKnockback += mod.m_22218_();
        }

        // Walking backward keeps the remaining indices valid while entries are removed.
        for (int i = modifiers.size() - 1; i >= 0; i--) {
            CompoundTag modifierTag = modifiers.m_128728_(i);
            if (modifierTag.m_128403_("UUID")) {
                UUID id = modifierTag.m_128342_("UUID");
                if (armorModifierId.equals(id) || oldBonusId.equals(id) || oldToughnessBonusId.equals(id)) {
                    modifiers.remove(i);
                }
            }
        }
        
        // Armor: +1 per level
        // Toughness Bonus: +1 at level 8
        double totalArmor = baseArmor + level;
        // Example for a piece whose defaults give 3 armor and 2 toughness: level 5 writes armor 8
        // and toughness 2; level 8 writes armor 11 and toughness 3.
        double totalToughness = baseToughness + (level >= 8 ? 1.0 : 0.0);

        // Each value is written only when positive, so a piece with no default toughness gets no
        // toughness entry until level 8 gives it 1.
        if (totalArmor > 0) {
            AttributeModifier modifier = new AttributeModifier(armorModifierId, "Armor modifier", totalArmor, AttributeModifier.Operation.ADDITION);
            addAttributeModifierToNbt(armor, Attributes.f_22284_, modifier, slot);
        }
        if (totalToughness > 0) {
            AttributeModifier modifier = new AttributeModifier(armorModifierId, "Armor toughness", totalToughness, AttributeModifier.Operation.ADDITION);
            addAttributeModifierToNbt(armor, Attributes.f_22285_, modifier, slot);
        }
        // Knockback resistance is copied from the defaults unchanged. It is re-added because the
        // removal by the shared slot id also took out any copied knockback entry with that id.
        if (baseKnockback > 0) {
            AttributeModifier modifier = new AttributeModifier(armorModifierId, "Armor knockback resistance", baseKnockback, AttributeModifier.Operation.ADDITION);
            addAttributeModifierToNbt(armor, Attributes.f_22278_, modifier, slot);
        }
    }

    /**
     * Weapon fusion for target levels 20 to 23, with the same shape as the armor version. It
     * returns false outside the range, and true after a mismatch message or after consuming the
     * sacrifice and rolling 40% (80% with the lucky flag).
     */
    private static boolean tryDualWeaponUpgrade(Player player, ItemStack targetWeapon, ItemStack sacrificeWeapon) {
        CompoundTag targetTag = targetWeapon.m_41784_();
        CompoundTag sacrificeTag = sacrificeWeapon.m_41784_();
        int targetLevel = targetTag.m_128451_("EmeraldUpgradeLevel");
        int sacrificeLevel = sacrificeTag.m_128451_("EmeraldUpgradeLevel");

        // Check Level Range
        if (targetLevel < 20) return false; // Use single upgrade
        if (targetLevel >= 24) return false; // Max level

        // Level matches
        if (targetLevel != sacrificeLevel) {
            player.m_5661_(Component.m_237113_("§c祭品武器等级不匹配！需要一把 +" + targetLevel + " 的同种武器。"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return true;
        }

        // As with armor, the sacrificed weapon is gone before the roll and is not returned on
        // failure.
        sacrificeWeapon.m_41774_(1);
        player.m_5661_(Component.m_237113_("§e消耗了祭品武器，开始强化..."), true);

        // Fusion upgrade: 40% success
        int successChance = 40;

        if (targetTag.m_128471_("UpgradeLucky")) {
            successChance *= 2;
            if (successChance > 100) successChance = 100;
            targetTag.m_128473_("UpgradeLucky");
            player.m_5661_(Component.m_237113_("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
        }

        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
        if (roll > successChance) {
            // Failed
            handleFailure(player, targetWeapon, targetTag, targetLevel);
        } else {
            // Success
            performUpgrade(player, targetWeapon, targetTag, targetLevel);
        }

        return true;
    }

    /**
     * Marks an item so its next single or fusion upgrade has double the chance. Both refusals, for
     * an item at or over its cap or one already marked, return before the stone is spent.
     */
    private static void applyLuckyStone(Player player, ItemStack item, ItemStack luckyStone) {
        CompoundTag tag = item.m_41784_();
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");
        
        // Caps by kind. Anything that is not an ArmorItem or DiggerItem, which here means the
        // weapon classes, uses 24.
        int maxLevel = 24; // Default Weapon
        if (item.m_41720_() instanceof ArmorItem) {
            maxLevel = 8;
        } else if (item.m_41720_() instanceof DiggerItem) {
            maxLevel = 36;
        }
        
        // Example: a weapon at 23 still accepts the stone, while one at 24 is refused with a
        // message.
        if (currentLevel >= maxLevel) {
             player.m_5661_(Component.m_237113_("§c这件装备已经达到或超过幸运石可用的等级上限！"), true);
             player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
             return;
        }

        // A second lucky stone is refused without being spent, so the bonus never doubles twice.
        if (tag.m_128471_("UpgradeLucky")) {
            player.m_5661_(Component.m_237113_("§e这件装备已经使用了幸运石，下次强化成功率将翻倍！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        if (!player.m_150110_().f_35937_) {
            luckyStone.m_41774_(1);
        }
        // This flag is what the enhance and fusion paths read and clear; the breakthrough paths
        // refuse to run while it is set.
        tag.m_128379_("UpgradeLucky", true);
        player.m_5661_(Component.m_237113_("§d幸运石使用成功！下次强化成功率翻倍！"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.5f);
    }
    /**
     * Single-item tool upgrade for levels 0 to 29 at a flat 75%. Level 36 is refused as the
     * maximum and levels 30 to 35 are sent to fusion, before the stone is spent.
     */
    private static void enhanceTool(Player player, ItemStack tool, ItemStack stone) {
        CompoundTag tag = tool.m_41784_();
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");

        // Check max level (36)
        if (currentLevel >= 36) {
            player.m_5661_(Component.m_237113_("§c这把工具已经达到最高强化等级！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        // Check >= 30 requirement
        if (currentLevel >= 30) {
            player.m_5661_(Component.m_237113_("§c等级 >= 30 时，必须双持两把同等级同种工具进行融合强化！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }

        // Success Rate: 75%
        int successChance = 75;

        // With the flag, 75 doubles to 150 and is capped at 100, so a lucky single tool upgrade
        // always succeeds against a 1 to 100 roll.
        if (tag.m_128471_("UpgradeLucky")) {
            successChance *= 2;
            if (successChance > 100) successChance = 100;
            tag.m_128473_("UpgradeLucky");
            player.m_5661_(Component.m_237113_("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
        }

        // A failure below 30 changes nothing beyond the message and sound, since handleToolFailure
        // penalizes only from level 30.
        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
        if (roll > successChance) {
            handleToolFailure(player, tool, tag, currentLevel);
        } else {
            performToolUpgrade(player, tool, tag, currentLevel);
        }
    }

    /**
     * Tool fusion for target levels 30 to 35, with the same return rules and 40% (80% lucky)
     * chance as the armor and weapon fusions.
     */
    private static boolean tryDualToolUpgrade(Player player, ItemStack targetTool, ItemStack sacrificeTool) {
        CompoundTag targetTag = targetTool.m_41784_();
        CompoundTag sacrificeTag = sacrificeTool.m_41784_();
        int targetLevel = targetTag.m_128451_("EmeraldUpgradeLevel");
        int sacrificeLevel = sacrificeTag.m_128451_("EmeraldUpgradeLevel");

        // Check Level Range
        if (targetLevel < 30) return false;
        if (targetLevel >= 36) return false;

        // Level matches
        if (targetLevel != sacrificeLevel) {
            player.m_5661_(Component.m_237113_("§c祭品工具等级不匹配！需要一把 +" + targetLevel + " 的同种工具。"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return true;
        }

        // The sacrificed tool is consumed before the roll, whatever the result.
        sacrificeTool.m_41774_(1);
        player.m_5661_(Component.m_237113_("§e消耗了祭品工具，开始强化..."), true);

        // Success Rate: 40%
        int successChance = 40;

        if (targetTag.m_128471_("UpgradeLucky")) {
            successChance *= 2;
            if (successChance > 100) successChance = 100;
            targetTag.m_128473_("UpgradeLucky");
            player.m_5661_(Component.m_237113_("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
        }

        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
        if (roll > successChance) {
            handleToolFailure(player, targetTool, targetTag, targetLevel);
        } else {
            performToolUpgrade(player, targetTool, targetTag, targetLevel);
        }

        return true;
    }

    /**
     * Tool failure penalty: below level 30 only the message and sound. From 30 up, one roll of 0,
     * 1 or 2 picks destruction, a downgrade or no penalty, each a third of the failures.
     */
    private static void handleToolFailure(Player player, ItemStack tool, CompoundTag tag, int currentLevel) {
        player.m_5661_(Component.m_237113_("§c强化失败！"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);

        // Failure penalty if level >= 30
        if (currentLevel >= 30) {
            int penaltyRoll = player.m_9236_().f_46441_.m_188503_(3); // 0: Destroy, 1: Downgrade, 2: Safe
            if (penaltyRoll == 0) {
                tool.m_41774_(1);
                player.m_5661_(Component.m_237113_("§4工具已因强化失败而自毁！"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);
            } else if (penaltyRoll == 1) {
                downgradeTool(player, tool, tag, currentLevel);
            } else {
                player.m_5661_(Component.m_237113_("§e强化失败，但工具安然无恙。"), true);
            }
        }
    }

    /**
     * Lowers a tool one level, returning at level 0 or below, and refreshes its name.
     * updateToolAttributeModifiers writes nothing, so the lower mining speed comes from the
     * break-speed hook reading the new level.
     */
    private static void downgradeTool(Player player, ItemStack tool, CompoundTag tag, int currentLevel) {
        if (currentLevel <= 0) return;
        int newLevel = currentLevel - 1;
        tag.m_128405_("EmeraldUpgradeLevel", newLevel);
        updateItemName(tool, tag, newLevel);
        
        // Update Attributes (if needed for tools, e.g. speed/efficiency)
        updateToolAttributeModifiers(tool, tag, newLevel);
        
        player.m_5661_(Component.m_237113_("§4强化失败，工具等级下降至 +" + newLevel), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11665_, SoundSource.PLAYERS, 1.0f, 0.5f);
    }

    /**
     * Raises a tool one level. It seeds the tag with the MAINHAND defaults on first use, for the
     * same reason as performArmorUpgrade, then writes the level and the prefixed name.
     */
    private static void performToolUpgrade(Player player, ItemStack tool, CompoundTag tag, int currentLevel) {
        if (!tag.m_128425_("AttributeModifiers", 9)) {
            EquipmentSlot slot = EquipmentSlot.MAINHAND; // Tools usually held in main hand
            Multimap<Attribute, AttributeModifier> defaults = tool.m_41720_().m_7167_(slot);
            for (Map.Entry<Attribute, AttributeModifier> entry : defaults.entries()) {
                addAttributeModifierToNbt(tool, entry.getKey(), entry.getValue(), slot);
            }
        }

        // Like the armor version, it increments the caller's value, so breakthrough callers
        // re-read the tag between their two calls.
        int newLevel = currentLevel + 1;
        tag.m_128405_("EmeraldUpgradeLevel", newLevel);
        updateItemName(tool, tag, newLevel);
        updateToolAttributeModifiers(tool, tag, newLevel);

        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
        player.m_5661_(Component.m_237113_("§a强化成功！当前等级: +" + newLevel), true);

        // Drop Breakthrough Stone chance (1%)
        if (player.m_9236_().f_46441_.m_188501_() < 0.01f) {
            ItemEntity itemEntity = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), new ItemStack(ModItems.BREAKTHROUGH_STONE.get()));
            player.m_9236_().m_7967_(itemEntity);
            player.m_5661_(Component.m_237113_("§d你意外获得了一块突破石！"), false);
        }

        // Only reaching exactly 36 shows this. The extra 10% is applied by the break-speed hook
        // for any level of 36 or more.
        if (newLevel == 36) {
            player.m_5661_(Component.m_237113_("§6恭喜！工具已强化至满级！获得额外 10% 挖掘速度加成！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /**
     * Called from both the tool upgrade and downgrade paths. Its body is empty, so tool levels
     * change only the name and the break-speed result.
     */
    private static void updateToolAttributeModifiers(ItemStack tool, CompoundTag tag, int level) {
        // Tool bonuses are applied in the break speed handler, not through attributes
    }

    /**
     * Single-item weapon upgrade for levels 0 to 19, with a falling chance table: 100 at level 0,
     * 50 at 7, and 24 from 14 on. Level 24 is refused as the maximum and 20 to 23 are sent to
     * fusion, before the stone is spent.
     */
    private static void enhanceWeapon(Player player, ItemStack weapon, ItemStack stone) {
        CompoundTag tag = weapon.m_41784_();
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");

        // Check max level
        if (currentLevel >= 24) {
            player.m_5661_(Component.m_237113_("§c这把武器已经达到最高强化等级！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        // Check >= 20 requirement
        if (currentLevel >= 20) {
            player.m_5661_(Component.m_237113_("§c等级 >= 20 时，必须双持两把同等级同种武器进行融合强化！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }

        // Formula Single Item (0-19)
        int successChance = 0;
        // Always true here, since levels of 20 and up returned above; the table fallback of 24 is
        // likewise not reached.
        if (currentLevel < 20) {
            int[] successRates = {100, 95, 85, 80, 70, 65, 55, 50, 45, 40, 35, 30, 28, 26, 24, 24, 24, 24, 24, 24};
            successChance = currentLevel < successRates.length ? successRates[currentLevel] : 24;
        }

        // Example: level 7's 50 doubles to 100, and level 14's 24 doubles to 48. The flag is
        // cleared either way.
        if (tag.m_128471_("UpgradeLucky")) {
            successChance *= 2;
            if (successChance > 100) successChance = 100;
            tag.m_128473_("UpgradeLucky");
            player.m_5661_(Component.m_237113_("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
        }

        // On failure the method returns right after the penalty, so performUpgrade runs only on a
        // roll at or under the chance.
        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
        if (roll > successChance) {
            handleFailure(player, weapon, tag, currentLevel);
            return;
        }

        // Success
        performUpgrade(player, weapon, tag, currentLevel);
    }

    /**
     * Weapon failure penalties by level. Below 10 there is none; from 10 to 19 there is a 20%
     * downgrade. From 20 up, 25% of failures destroy the weapon and half of the rest downgrade it:
     * 25% destroyed, 37.5% down one and 37.5% unchanged.
     */
    private static void handleFailure(Player player, ItemStack weapon, CompoundTag tag, int currentLevel) {
        player.m_5661_(Component.m_237113_("§c强化失败！"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);

        if (currentLevel >= 20) {
            // 25% chance to destroy
            int destroyRoll = player.m_9236_().f_46441_.m_188503_(100) + 1;
            if (destroyRoll <= 25) {
                weapon.m_41774_(1);
                player.m_5661_(Component.m_237113_("§4武器已因强化失败而自毁！"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);
                return;
            }
            
            // 50% chance of downgrade
            int downgradeRoll = player.m_9236_().f_46441_.m_188503_(100) + 1;
            // Reached only when the destroy roll missed, so this half applies to the remaining 75%
            // of failures.
            if (downgradeRoll <= 50) {
                downgradeWeapon(player, weapon, tag, currentLevel);
            }
        } else if (currentLevel >= 10) {
            // 20% chance of downgrade (0-19 range, but only 10+ matters for downgrade)
            int downgradeRoll = player.m_9236_().f_46441_.m_188503_(100) + 1;
            // Levels 10 to 19 are the only single-upgrade levels that can lose a level; a roll of
            // 1 to 20 triggers it.
            if (downgradeRoll <= 20) {
                downgradeWeapon(player, weapon, tag, currentLevel);
            }
        }
    }

    /**
     * Lowers a weapon one level, returning at level 0 or below, and renames it. Modifiers are
     * rebuilt only for swords and tridents, as in performUpgrade, so bows and crossbows change
     * only their name.
     */
    private static void downgradeWeapon(Player player, ItemStack weapon, CompoundTag tag, int currentLevel) {
         if (currentLevel <= 0) return;
         
         int newLevel = currentLevel - 1;
         tag.m_128405_("EmeraldUpgradeLevel", newLevel);
         
         updateItemName(weapon, tag, newLevel);
         
         // Update Modifiers (only for melee weapons)
         boolean isMelee = weapon.m_41720_() instanceof SwordItem || weapon.m_41720_() instanceof TridentItem;
         if (isMelee) {
             updateAttributeModifiers(weapon, tag, newLevel);
         }
         
         player.m_5661_(Component.m_237113_("§4强化失败，武器等级下降至 +" + newLevel), true);
         player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11665_, SoundSource.PLAYERS, 1.0f, 0.5f);
    }

    /**
     * Raises a weapon one level. For swords and tridents it seeds the tag with the MAINHAND
     * defaults on first use and then rebuilds damage and speed. Other weapons get only the new
     * level and name.
     */
    private static void performUpgrade(Player player, ItemStack weapon, CompoundTag tag, int currentLevel) {
        boolean isMelee = weapon.m_41720_() instanceof SwordItem || weapon.m_41720_() instanceof TridentItem;

        // Initialize original attributes if needed (only for melee)
        if (isMelee) {
            // Seeding happens only when no AttributeModifiers list exists yet, so defaults are
            // copied once per stack and later upgrades work on the stored list.
            if (!tag.m_128425_("AttributeModifiers", 9)) {
                 Multimap<Attribute, AttributeModifier> defaults = weapon.m_41720_().m_7167_(EquipmentSlot.MAINHAND);
                 for (Map.Entry<Attribute, AttributeModifier> entry : defaults.entries()) {
                     addAttributeModifierToNbt(weapon, entry.getKey(), entry.getValue(), EquipmentSlot.MAINHAND);
                 }
            }
        }
        
        int newLevel = currentLevel + 1;
        tag.m_128405_("EmeraldUpgradeLevel", newLevel);
        
        updateItemName(weapon, tag, newLevel);
        // The same melee test guards the rebuild, so a bow's tag never gains damage or speed
        // entries through this path.
        if (isMelee) {
            updateAttributeModifiers(weapon, tag, newLevel);
        }
        
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
        player.m_5661_(Component.m_237113_("§a强化成功！当前等级: +" + newLevel), true);

        // Drop Breakthrough Stone chance (1%)
        if (player.m_9236_().f_46441_.m_188501_() < 0.01f) {
            ItemEntity itemEntity = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), new ItemStack(ModItems.BREAKTHROUGH_STONE.get()));
            player.m_9236_().m_7967_(itemEntity);
            player.m_5661_(Component.m_237113_("§d你意外获得了一块突破石！"), false);
        }
        
        // Max level bonus message
        if (newLevel == 24) {
             // Only the step that lands exactly on 24 shows this; the 10% damage modifier itself
             // is added by updateAttributeModifiers for any level of 24 or more.
             player.m_5661_(Component.m_237113_("§6恭喜！武器已强化至满级！获得额外 10% 攻击力加成！"), true);
             player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /**
     * Sets a TieredItem straight to the given level with no roll, stone or message, seeding
     * defaults and rebuilding its name and damage and speed modifiers. A level of zero or below
     * returns before the tag is touched.
     */
    public static void applyWeaponUpgradeLevel(ItemStack item, int level) {
        if (level <= 0) return;
        // TieredItem includes DiggerItem tools, which get the weapon-style damage and speed
        // rebuild here. Bows and crossbows are not TieredItem and return.
        if (!(item.m_41720_() instanceof TieredItem)) return;

        CompoundTag tag = item.m_41784_();
        
        // Initialize original attributes if needed
        if (!tag.m_128425_("AttributeModifiers", 9)) {
             Multimap<Attribute, AttributeModifier> defaults = item.m_41720_().m_7167_(EquipmentSlot.MAINHAND);
             for (Map.Entry<Attribute, AttributeModifier> entry : defaults.entries()) {
                 addAttributeModifierToNbt(item, entry.getKey(), entry.getValue(), EquipmentSlot.MAINHAND);
             }
        }
        
        // The level is written without any cap check, so a caller may set values above 24. From 24
        // on, the max-level damage bonus applies.
        tag.m_128405_("EmeraldUpgradeLevel", level);
        updateItemName(item, tag, level);
        updateAttributeModifiers(item, tag, level);
    }

    /**
     * Armor counterpart of applyWeaponUpgradeLevel: it sets the level directly, seeds the slot's
     * defaults, and rebuilds the name and armor modifiers. Any level of 8 or more also gets the
     * toughness point.
     */
    public static void applyArmorUpgradeLevel(ItemStack armor, int level) {
        if (level <= 0) return;
        if (!(armor.m_41720_() instanceof ArmorItem)) return;

        CompoundTag tag = armor.m_41784_();
        // The slot is read once and used both for seeding defaults and, inside
        // updateArmorAttributeModifiers, for picking the modifier ids.
        EquipmentSlot slot = ((ArmorItem) armor.m_41720_()).m_40402_();
        
        // Initialize original attributes if needed
        if (!tag.m_128425_("AttributeModifiers", 9)) {
             Multimap<Attribute, AttributeModifier> defaults = armor.m_41720_().m_7167_(slot);
             for (Map.Entry<Attribute, AttributeModifier> entry : defaults.entries()) {
                 addAttributeModifierToNbt(armor, entry.getKey(), entry.getValue(), slot);
             }
        }
        
        tag.m_128405_("EmeraldUpgradeLevel", level);
        updateItemName(armor, tag, level);
        updateArmorAttributeModifiers(armor, tag, level);
    }

    /**
     * Rebuilds the display name as a colored [+level] prefix followed by the item's first name.
     * That name is saved as JSON under OriginalNameJson on the first call, before any prefix is
     * applied, so later calls build from it and prefixes never stack.
     */
    private static void updateItemName(ItemStack item, CompoundTag tag, int level) {
        String originalNameJson = tag.m_128461_("OriginalNameJson");
        Component originalName;
        
        // With nothing stored yet, the current name is saved as is. A custom name set before the
        // first upgrade therefore appears after every later prefix.
        if (originalNameJson.isEmpty()) {
            originalName = item.m_41786_();
            tag.m_128359_("OriginalNameJson", Component.Serializer.m_130703_(originalName));
        } else {
             // A stored value that fails to parse falls back to the current name, which may
             // already carry an earlier prefix.
             try {
                originalName = Component.Serializer.m_130701_(originalNameJson);
            } catch (Exception e) {
                originalName = item.m_41786_();
            }
        }

        // Green for levels below 20, gold from 20 on, matching the point where weapon upgrades
        // switch to fusion.
        ChatFormatting color = ChatFormatting.GREEN;
        if (level >= 20) {
            color = ChatFormatting.GOLD;
        }

        MutableComponent prefix = Component.m_237113_("[+" + level + "] ").m_130940_(color);
        
        // Add Tool Speed Indicator
        if (item.m_41720_() instanceof DiggerItem) {
            // The speed shown is level*0.3 below 30, and 8.7 plus 1 per level from 30 on. Level 10
            // shows +3.0 and level 30 shows +9.7. The break-speed hook computes the actual bonus
            // with its own formula.
            float bonus = 0;
            if (level < 30) {
                bonus = level * 0.3f;
            } else {
                bonus = 8.7f + (level - 29) * 1.0f;
            }
            // Format to 1 decimal place
            String bonusStr = String.format("%.1f", bonus);
            prefix.m_7220_(Component.m_237113_("(速度 +" + bonusStr + ") ").m_130940_(ChatFormatting.BLUE));
        }

        // A null name leaves the stack's current name untouched.
        if (originalName != null) {
            item.m_41714_(prefix.m_7220_(originalName));
        }
    }

    /**
     * Rebuilds the main-hand damage and speed modifiers from the item's ADDITION defaults: damage
     * becomes base plus level and speed stays at base. Entries with the damage, speed or old bonus
     * ids are removed first, so each rebuild replaces them. Example: defaults summing to 3.0
     * damage give 8.0 at level 5.
     */
    private static void updateAttributeModifiers(ItemStack weapon, CompoundTag tag, int level) {
        ListTag modifiers = tag.m_128437_("AttributeModifiers", 10);
        
        double baseDamage = 0;
        double baseSpeed = 0;
        
        Multimap<Attribute, AttributeModifier> defaults = weapon.m_41720_().m_7167_(EquipmentSlot.MAINHAND);
        for (AttributeModifier mod : defaults.get(Attributes.f_22281_)) {
            if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) baseDamage += mod.m_22218_();
        }
        for (AttributeModifier mod : defaults.get(Attributes.f_22283_)) {
            if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) baseSpeed += mod.m_22218_();
        }

        // Backward iteration so removals do not shift entries still to be checked.
        for (int i = modifiers.size() - 1; i >= 0; i--) {
            CompoundTag modifierTag = modifiers.m_128728_(i);
            if (modifierTag.m_128403_("UUID")) {
                UUID id = modifierTag.m_128342_("UUID");
                if (BASE_ATTACK_DAMAGE_UUID.equals(id) || EMERALD_ATTACK_BONUS_ID.equals(id) || BASE_ATTACK_SPEED_UUID.equals(id)) {
                    modifiers.remove(i);
                }
            }
        }
        
        // +1 Attack per level
        double totalDamage = baseDamage + level;
        
        // Written even when the level adds nothing over the defaults, because the removal above
        // may have deleted the seeded damage entry with this id.
        AttributeModifier damageModifier = new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, "Tool modifier", totalDamage, AttributeModifier.Operation.ADDITION);
        addAttributeModifierToNbt(weapon, Attributes.f_22281_, damageModifier, EquipmentSlot.MAINHAND);
        
        // Speed is rewritten unchanged for the same reason: the removal may have taken out a
        // seeded speed entry with this id.
        AttributeModifier speedModifier = new AttributeModifier(BASE_ATTACK_SPEED_UUID, "Tool modifier", baseSpeed, AttributeModifier.Operation.ADDITION);
        addAttributeModifierToNbt(weapon, Attributes.f_22283_, speedModifier, EquipmentSlot.MAINHAND);

        // From level 24, a 10% MULTIPLY_TOTAL damage modifier is added under its own id. Any
        // earlier one is removed first, so repeated rebuilds at 24 keep only one.
        if (level >= 24) {
             UUID percentageId = UUID.fromString("d1d1d1d1-d1d1-d1d1-d1d1-d1d1d1d1d1d1");
             // The list is fetched again because addAttributeModifierToNbt stores the list it
             // reads back into the tag, and the removal has to work on that stored list.
             modifiers = tag.m_128437_("AttributeModifiers", 10); 
             for (int i = modifiers.size() - 1; i >= 0; i--) {
                CompoundTag modifierTag = modifiers.m_128728_(i);
                if (modifierTag.m_128403_("UUID")) {
                    UUID id = modifierTag.m_128342_("UUID");
                    if (percentageId.equals(id)) {
                        modifiers.remove(i);
                    }
                }
            }
            // MULTIPLY_TOTAL scales the final attack damage by 1.1, so a total of 20 becomes 22.
            AttributeModifier percentModifier = new AttributeModifier(percentageId, "Max Level Bonus", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
            addAttributeModifierToNbt(weapon, Attributes.f_22281_, percentModifier, EquipmentSlot.MAINHAND);
        }
    }

    /**
     * Appends one modifier to the stack's AttributeModifiers list, then stores the list on the
     * tag. It does not look for an existing entry, so the rebuild methods here remove same-id
     * entries before calling it.
     */
    public static void addAttributeModifierToNbt(ItemStack item, Attribute attribute, AttributeModifier modifier, EquipmentSlot slot) {
        CompoundTag tag = item.m_41784_();
        ListTag modifiers = tag.m_128437_("AttributeModifiers", 10);
        
        // m_22219_ supplies the modifier's own fields as a compound. The attribute's registry key
        // and the slot name are added so the entry names its attribute and slot.
        CompoundTag modifierTag = modifier.m_22219_();
        modifierTag.m_128359_("AttributeName", BuiltInRegistries.f_256951_.m_7981_(attribute).toString());
        modifierTag.m_128359_("Slot", slot.m_20751_());
        
        modifiers.add(modifierTag);
        // Storing the list under the key keeps the appended entry in the tag whether or not the
        // fetched list was already attached to it.
        tag.m_128365_("AttributeModifiers", modifiers);
    }
}
