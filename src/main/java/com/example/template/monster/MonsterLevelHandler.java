/*
 * Rolls a rarity tier for each hostile or neutral mob as it is added on the server side, then
 * re-equips and strengthens it to match. init registers a single EntityEvent.ADD listener that
 * drives the flow: rollRarity picks the tier, applyEquipmentLogic may hand out a random set of
 * armour and a weapon and then upgrades and refines the gear, and applyRarity renames the mob and
 * scales its health and damage. A string marker on the mob records the rolled tier, so the same
 * mob is never rolled twice. The upgrade levels and refined-attribute data are written into item
 * NBT for CommonClass and RefiningHandler to act on.
 */
package com.example.template.monster;

import com.example.template.CommonClass;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TieredItem;

public class MonsterLevelHandler {

    /**
     * Fixed ids, so each mob carries at most the one rarity modifier built under each id.
     */
    private static final UUID HEALTH_MODIFIER_UUID = UUID.fromString("f0f0f0f0-f0f0-f0f0-f0f0-f0f0f0f0f0f0");
    private static final UUID DAMAGE_MODIFIER_UUID = UUID.fromString("f1f1f1f1-f1f1-f1f1-f1f1-f1f1f1f1f1f1");

    /**
     * Drop chance written to every occupied slot once equipment handling ends.
     */
    private static final float EQUIPMENT_DROP_CHANCE = 0.10f;
    private static final float EXTRA_EQUIP_CHANCE = 0.30f; // chance to equip a random set of gear

    public static void init() {
        EntityEvent.ADD.register((entity, level) -> {
            // Nothing is rolled or changed when f_46443_ is set on the level.
            if (level.f_46443_) return EventResult.pass();

            if (entity instanceof Mob mob && isValidMob(mob)) {
                // A mob that already has a string starting with the rarity prefix was handled
                // before, so it keeps its earlier tier and gear.
                if (mob.m_19880_().stream().anyMatch(t -> t.startsWith("TemplateMod_Rarity:"))) return EventResult.pass();

                MonsterRarity rarity = rollRarity(level.f_46441_);
                // The marker is written before any other change, so the check above sees it the
                // next time this mob passes through ADD.
                mob.m_20049_("TemplateMod_Rarity:" + rarity.name());

                // Equipment is handled for COMMON mobs too; only the renaming and stat scaling are
                // limited to higher tiers.
                applyEquipmentLogic(mob, rarity, level.f_46441_);

                if (rarity != MonsterRarity.COMMON) {
                    applyRarity(mob, rarity);
                }
            }
            return EventResult.pass();
        });
    }

    private static boolean isValidMob(Mob mob) {
        return mob instanceof Enemy || mob instanceof NeutralMob;
    }

    private static MonsterRarity rollRarity(RandomSource random) {
        float roll = random.m_188501_();
        float chance = 0.0f;

        // The thresholds add up, so for a roll in [0,1) the bands are MYTHIC below 0.003,
        // LEGENDARY below 0.013, EPIC below 0.063, RARE below 0.163 and UNCOMMON below 0.413.
        // Everything else, about 58.7%, is COMMON. A roll of 0.05 falls through the first two
        // checks and returns EPIC.
        chance += 0.003f; if (roll < chance) return MonsterRarity.MYTHIC;
        chance += 0.010f; if (roll < chance) return MonsterRarity.LEGENDARY;
        chance += 0.050f; if (roll < chance) return MonsterRarity.EPIC;
        chance += 0.100f; if (roll < chance) return MonsterRarity.RARE;
        chance += 0.250f; if (roll < chance) return MonsterRarity.UNCOMMON;

        return MonsterRarity.COMMON;
    }

    /**
     * Scales a count and rounds it up or down at random, in proportion to the fraction. With count
     * 3 and multiplier 1.5 the total is 4.5, so base is 4 and chance is 0.5: the result is 5 about
     * half the time and 4 otherwise. A whole-number total skips the random draw.
     */
    public static int applyMultiplier(int count, float multiplier, RandomSource random) {
        float total = count * multiplier;
        int base = (int) total;
        float chance = total - base;

        if (chance > 0 && random.m_188501_() < chance) {
            base++;
        }
        return base;
    }

    private static void applyEquipmentLogic(Mob mob, MonsterRarity rarity, RandomSource random) {
        // This first pass covers gear the mob already had. The final pass leaves every non-empty
        // slot at EQUIPMENT_DROP_CHANCE, whatever the earlier steps did.
        setEquipmentDropChanceToFixed(mob);

        if (random.m_188501_() < EXTRA_EQUIP_CHANCE) {
            equipRandomSet(mob, rarity, random);
        }

        if (rarity != MonsterRarity.COMMON) {
            // This runs over every slot, including pieces just added by equipRandomSet. Only the
            // EmeraldUpgradeLevel and RefinedAttributes checks in enhanceEquipmentStack decide
            // whether those pieces are changed a second time.
            enhanceExistingEquipment(mob, rarity, random);
        }

        setEquipmentDropChanceToFixed(mob);
    }

    private static void setEquipmentDropChanceToFixed(Mob mob) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!mob.m_6844_(slot).m_41619_()) {
                mob.m_21409_(slot, EQUIPMENT_DROP_CHANCE);
            }
        }
    }

    private static void equipRandomSet(Mob mob, MonsterRarity rarity, RandomSource random) {
        List<EquipmentSlot> allSlots = new ArrayList<>();
        allSlots.add(EquipmentSlot.MAINHAND);
        allSlots.add(EquipmentSlot.HEAD);
        allSlots.add(EquipmentSlot.CHEST);
        allSlots.add(EquipmentSlot.LEGS);
        allSlots.add(EquipmentSlot.FEET);

        // The slots are shuffled before taking the first pieces entries, so the slots that get
        // gear are random and never repeat.
        Collections.shuffle(allSlots, new Random(random.m_188505_()));
        // Gives between one and five pieces. Slots that are already filled are skipped rather than
        // replaced, so fewer pieces may actually be added.
        int pieces = 1 + random.m_188503_(5);

        for (int i = 0; i < pieces; i++) {
            EquipmentSlot slot = allSlots.get(i);
            if (mob.m_6844_(slot).m_41619_()) {
                ItemStack stack = createRandomTierEquipment(slot, random);
                // The m_41619_ test drops the f_41583_ fallback that createRandomTierEquipment can
                // return.
                if (!stack.m_41619_()) {
                    if (rarity != MonsterRarity.COMMON) {
                        enhanceEquipmentStack(stack, slot, rarity, random);
                    }
                    mob.m_8061_(slot, stack);
                    mob.m_21409_(slot, EQUIPMENT_DROP_CHANCE);
                }
            }
        }
    }

    private static ItemStack createRandomTierEquipment(EquipmentSlot slot, RandomSource random) {
        // Picks one of four tiers, 0 to 3, for the given slot. Any other slot, or a tier outside
        // that range, returns ItemStack.f_41583_.
        int tier = random.m_188503_(4);

        return switch (slot) {
            case HEAD -> switch (tier) {
                case 0 -> new ItemStack(Items.f_42407_);
                case 1 -> new ItemStack(Items.f_42476_);
                case 2 -> new ItemStack(Items.f_42468_);
                case 3 -> new ItemStack(Items.f_42472_);
                default -> ItemStack.f_41583_;
            };
            case CHEST -> switch (tier) {
                case 0 -> new ItemStack(Items.f_42408_);
                case 1 -> new ItemStack(Items.f_42477_);
                case 2 -> new ItemStack(Items.f_42469_);
                case 3 -> new ItemStack(Items.f_42473_);
                default -> ItemStack.f_41583_;
            };
            case LEGS -> switch (tier) {
                case 0 -> new ItemStack(Items.f_42462_);
                case 1 -> new ItemStack(Items.f_42478_);
                case 2 -> new ItemStack(Items.f_42470_);
                case 3 -> new ItemStack(Items.f_42474_);
                default -> ItemStack.f_41583_;
            };
            case FEET -> switch (tier) {
                case 0 -> new ItemStack(Items.f_42463_);
                case 1 -> new ItemStack(Items.f_42479_);
                case 2 -> new ItemStack(Items.f_42471_);
                case 3 -> new ItemStack(Items.f_42475_);
                default -> ItemStack.f_41583_;
            };
            case MAINHAND -> switch (tier) {
                case 0 -> new ItemStack(Items.f_42420_);
                case 1 -> new ItemStack(Items.f_42430_);
                case 2 -> new ItemStack(Items.f_42383_);
                case 3 -> new ItemStack(Items.f_42388_);
                default -> ItemStack.f_41583_;
            };
            default -> ItemStack.f_41583_;
        };
    }

    private static void enhanceExistingEquipment(Mob mob, MonsterRarity rarity, RandomSource random) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = mob.m_6844_(slot);
            if (!stack.m_41619_()) {
                enhanceEquipmentStack(stack, slot, rarity, random);
            }
        }
    }

    private static void enhanceEquipmentStack(ItemStack stack, EquipmentSlot slot, MonsterRarity rarity, RandomSource random) {
        // The two tag checks stop a piece from being upgraded or refined again if it already has
        // those keys. A COMMON rarity gives a max of 0, so nothing is upgraded or refined.
        if (stack.m_41619_()) return;

        CompoundTag tag = stack.m_41783_();
        boolean alreadyUpgraded = tag != null && tag.m_128441_("EmeraldUpgradeLevel");
        boolean alreadyRefined = tag != null && tag.m_128441_("RefinedAttributes");

        // Armour is handled in any slot. Weapons are handled only in the two hand slots, and only
        // when the item is a TieredItem.
        if (stack.m_41720_() instanceof ArmorItem) {
            int max = getArmorUpgradeMax(rarity);
            if (!alreadyUpgraded && max > 0) {
                // The level is drawn from 1 to max inclusive, so a MYTHIC armour piece gets 1 to
                // 6.
                int level = 1 + random.m_188503_(max);
                CommonClass.applyArmorUpgradeLevel(stack, level);
            }
            if (!alreadyRefined && rarity != MonsterRarity.COMMON) {
                applyRandomRefinedAttributes(stack, true, random);
            }
        } else if (slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND) {
            if (stack.m_41720_() instanceof TieredItem) {
                int max = getWeaponUpgradeMax(rarity);
                if (!alreadyUpgraded && max > 0) {
                    int level = 1 + random.m_188503_(max);
                    CommonClass.applyWeaponUpgradeLevel(stack, level);
                }
                if (!alreadyRefined && rarity != MonsterRarity.COMMON) {
                    applyRandomRefinedAttributes(stack, false, random);
                }
            }
        }
    }

    /**
     * Armour caps grow by one per tier, while weapon caps below grow much faster, up to 16 for
     * MYTHIC.
     */
    private static int getArmorUpgradeMax(MonsterRarity rarity) {
        return switch (rarity) {
            case UNCOMMON -> 2; case RARE -> 3; case EPIC -> 4; case LEGENDARY -> 5; case MYTHIC -> 6; default -> 0;
        };
    }

    private static int getWeaponUpgradeMax(MonsterRarity rarity) {
        return switch (rarity) {
            case UNCOMMON -> 2; case RARE -> 4; case EPIC -> 8; case LEGENDARY -> 12; case MYTHIC -> 16; default -> 0;
        };
    }

    private static void applyRandomRefinedAttributes(ItemStack item, boolean isArmor, RandomSource random) {
        List<RefinedAttribute> pool = new ArrayList<>();

        if (isArmor) {
            pool.add(RefinedAttribute.ARMOR);
            pool.add(RefinedAttribute.ARMOR_TOUGHNESS);
            pool.add(RefinedAttribute.MAX_HEALTH);
            pool.add(RefinedAttribute.MOVEMENT_SPEED);
            pool.add(RefinedAttribute.KNOCKBACK_RESISTANCE);
        } else {
            pool.add(RefinedAttribute.ATTACK_DAMAGE);
            pool.add(RefinedAttribute.ATTACK_SPEED);
            pool.add(RefinedAttribute.ATTACK_KNOCKBACK);
            pool.add(RefinedAttribute.MOVEMENT_SPEED);
            pool.add(RefinedAttribute.MAX_HEALTH);
        }

        // Collections.shuffle needs a java.util.Random, seeded from the RandomSource
        Collections.shuffle(pool, new Random(random.m_188505_()));

        // Takes three distinct attributes from the shuffled pool of five, so an item never gets
        // the same attribute twice.
        int count = Math.min(3, pool.size());
        CompoundTag tag = item.m_41784_();
        ListTag list = new ListTag();

        for (int i = 0; i < count; i++) {
            RefinedAttribute attr = pool.get(i);
            CompoundTag attrTag = new CompoundTag();
            attrTag.m_128359_("AttributeName", attr.name());

            double value;
            // One roll in ten gives the top value of 0.15. Otherwise the value falls between 0.05
            // and 0.15.
            if (random.m_188501_() < 0.10f) {
                value = 0.15;
            } else {
                value = 0.05 + (random.m_188500_() * 0.10);
            }

            attrTag.m_128347_("AttributeValue", value);
            attrTag.m_128379_("Locked", false);
            list.add(attrTag);
        }

        // Writing the list replaces any earlier RefinedAttributes entry.
        // RefiningHandler.updateRefinedAttributes is called only after the list is in the tag, so
        // it works from the new list.
        tag.m_128365_("RefinedAttributes", list);
        RefiningHandler.updateRefinedAttributes(item);
    }

    private static void applyRarity(Mob mob, MonsterRarity rarity) {
        // The new name becomes "[", the rarity display name, "] " and then the existing custom
        // name, or the entity type's name if there is none.
        Component originalName = mob.m_7770_() != null ? mob.m_7770_() : mob.m_6095_().m_20676_();
        MutableComponent prefix = Component.m_237113_("[").m_130940_(ChatFormatting.WHITE)
                .m_7220_(rarity.getDisplayName())
                .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.WHITE));

        mob.m_6593_(prefix.m_7220_(originalName));
        // Renaming happens before the switch, so a COMMON call would still be renamed even though
        // the default case returns before any stats change; init only calls this for non-COMMON
        // rarities.
        mob.m_20340_(true);

        double healthMultiplier = 0.0;
        double damageMultiplier = 0.0;

        // With MULTIPLY_TOTAL the final value is multiplied by one plus the amount. An UNCOMMON
        // mob therefore gets 1.5 times its health and 1.2 times its damage, and a MYTHIC mob with
        // 20 base health reaches 200 health and triple damage.
        switch (rarity) {
            case UNCOMMON -> { healthMultiplier = 0.5; damageMultiplier = 0.2; }
            case RARE -> { healthMultiplier = 1.0; damageMultiplier = 0.4; }
            case EPIC -> { healthMultiplier = 2.0; damageMultiplier = 0.6; }
            case LEGENDARY -> { healthMultiplier = 4.0; damageMultiplier = 1.0; }
            case MYTHIC -> { healthMultiplier = 9.0; damageMultiplier = 2.0; }
            default -> { return; }
        }

        AttributeInstance healthAttr = mob.m_21051_(Attributes.f_22276_);
        if (healthAttr != null) {
            // Whatever is stored under the same id is cleared with m_22120_ before the new
            // modifier is added under it.
            healthAttr.m_22120_(HEALTH_MODIFIER_UUID);
            healthAttr.m_22125_(new AttributeModifier(HEALTH_MODIFIER_UUID, "Monster Rarity Health", healthMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
            mob.m_21153_(mob.m_21233_());
        }

        AttributeInstance damageAttr = mob.m_21051_(Attributes.f_22281_);
        // Mobs without a damage attribute get no damage change, but their health is still scaled
        // above.
        if (damageAttr != null) {
            damageAttr.m_22120_(DAMAGE_MODIFIER_UUID);
            damageAttr.m_22125_(new AttributeModifier(DAMAGE_MODIFIER_UUID, "Monster Rarity Damage", damageMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }
}
