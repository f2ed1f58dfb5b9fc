/*
 * Rolls, locks and applies refined attributes on armor and weapon stacks. handleRefining keeps
 * locked entries, fills the list with distinct attributes drawn at random from the item's pool,
 * writes it back and then calls updateRefinedAttributes, which rebuilds the stack's modifier list
 * from it; handleLocking only flips the Locked flag of one entry. getAttributeValue reads the same
 * list, which is how the crit attributes without a vanilla attribute are reached. Both handlers
 * return false only when the item has no pool, so another handler can take the click; success and
 * refusal both return true.
 */
package com.example.template.refining;

import com.example.template.CommonClass;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;

/**
 * Refined attributes live in the RefinedAttributes list, one compound per attribute: AttributeName (the enum
 * name), AttributeValue (a fraction, 0.05 to 0.15) and Locked. Each one with a vanilla attribute is mirrored as
 * a MULTIPLY_BASE modifier in the stack's AttributeModifiers, under a fixed id per attribute.
 */
public class RefiningHandler {
    /**
     * RefiningTooltipHandler reads the same key, so both sides see one list.
     */
    public static final String NBT_REFINED = "RefinedAttributes";
    /**
     * Locked entries count toward this target, so an item with three locked entries gains nothing
     * from a roll.
     */
    private static final int ATTRIBUTE_COUNT = 3;

    // The same pools MonsterLevelHandler rolls from; weapons can also get the two crit attributes.
    private static final List<RefinedAttribute> ARMOR_POOL = List.of(RefinedAttribute.ARMOR, RefinedAttribute.ARMOR_TOUGHNESS,
            RefinedAttribute.MAX_HEALTH, RefinedAttribute.MOVEMENT_SPEED, RefinedAttribute.KNOCKBACK_RESISTANCE);
    private static final List<RefinedAttribute> WEAPON_POOL = List.of(RefinedAttribute.ATTACK_DAMAGE, RefinedAttribute.ATTACK_SPEED,
            RefinedAttribute.ATTACK_KNOCKBACK, RefinedAttribute.MOVEMENT_SPEED, RefinedAttribute.MAX_HEALTH,
            RefinedAttribute.CRIT_CHANCE, RefinedAttribute.CRIT_DAMAGE);

    /**
     * Null for an item that cannot be refined, so the click passes.
     */
    private static List<RefinedAttribute> poolFor(ItemStack stack) {
        // Armor is tested first; TieredItem also covers digging tools, so tools draw from the
        // weapon pool.
        if (stack.m_41720_() instanceof ArmorItem) return ARMOR_POOL;
        if (stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof BowItem || stack.m_41720_() instanceof CrossbowItem
                || stack.m_41720_() instanceof TridentItem || stack.m_41720_() instanceof TieredItem) {
            return WEAPON_POOL;
        }
        return null;
    }

    /**
     * Locked entries stay; the others are rolled afresh from the attributes the item does not hold yet, until it
     * has three distinct ones.
     */
    public static boolean handleRefining(Player player, ItemStack target, ItemStack stone) {
        List<RefinedAttribute> pool = poolFor(target);
        if (pool == null) return false;

        // This one source seeds the shuffle and draws every value.
        RandomSource random = player.m_9236_().f_46441_;
        CompoundTag tag = target.m_41784_();
        // A missing key reads as an empty list, so a first refining starts from nothing.
        ListTag old = tag.m_128437_(NBT_REFINED, 10);
        // A fresh list is built, so unlocked old entries drop out simply by not being copied.
        ListTag refined = new ListTag();
        Set<RefinedAttribute> held = EnumSet.noneOf(RefinedAttribute.class);
        for (int i = 0; i < old.size(); i++) {
            CompoundTag entry = old.m_128728_(i);
            RefinedAttribute attribute = parse(entry.m_128461_("AttributeName"));
            // An entry is kept only if it is locked, its name parses and its attribute is not yet
            // kept; a second locked entry for the same attribute fails held.add and is dropped.
            if (entry.m_128471_("Locked") && attribute != null && held.add(attribute)) {
                refined.add(entry);
            }
        }

        List<RefinedAttribute> candidates = new ArrayList<>(pool);
        // Removing held attributes keeps new rolls from repeating a kept one.
        candidates.removeAll(held);
        // Collections.shuffle takes a java.util.Random, so one is seeded from the level's source;
        // taking candidates in shuffled order draws without repetition.
        Collections.shuffle(candidates, new Random(random.m_188505_()));
        // Stops at three entries or when candidates run out: with two locked weapon attributes,
        // five candidates remain and only the first after shuffling is added.
        for (int i = 0; refined.size() < ATTRIBUTE_COUNT && i < candidates.size(); i++) {
            // The other 90% of rolls give 0.05 plus a uniform share of 0.10, so a draw of 0.4
            // yields 0.09.
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("AttributeName", candidates.get(i).name());
            // The value rule of MonsterLevelHandler: 10% of rolls give the top value 0.15.
            entry.m_128347_("AttributeValue", random.m_188501_() < 0.10f ? 0.15 : 0.05 + random.m_188500_() * 0.10);
            // New entries start unlocked, so the next refining replaces them unless they are
            // locked first.
            entry.m_128379_("Locked", false);
            refined.add(entry);
        }
        // The list must be in the tag before the rebuild, since updateRefinedAttributes reads it
        // from there.
        tag.m_128365_(NBT_REFINED, refined);
        updateRefinedAttributes(target);

        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }
        // The message shows every entry now on the item, kept ones included.
        player.m_5661_(Component.m_237113_("§a精炼成功！" + describe(refined)), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
        return true;
    }

    /**
     * Locks the first unlocked entry. Refusals cost nothing.
     */
    public static boolean handleLocking(Player player, ItemStack target, ItemStack stone) {
        // Same eligibility as refining: an item with no pool returns false and the click passes.
        if (poolFor(target) == null) return false;

        CompoundTag tag = target.m_41783_();
        // Without a tag the empty list leads to the refusal below and no tag is created.
        ListTag refined = tag == null ? new ListTag() : tag.m_128437_(NBT_REFINED, 10);
        if (refined.isEmpty()) {
            refuse(player, "§c这件装备没有精炼属性，无法锁定！");
            return true;
        }
        // Entries are scanned in stored order; after a refining the kept ones come first, so the
        // first newly rolled entry is the one locked.
        for (int i = 0; i < refined.size(); i++) {
            CompoundTag entry = refined.m_128728_(i);
            if (!entry.m_128471_("Locked")) {
                // Only the flag changes and no value does, so modifiers are not rebuilt here.
                entry.m_128379_("Locked", true);
                if (!player.m_150110_().f_35937_) {
                    stone.m_41774_(1);
                }
                RefinedAttribute attribute = parse(entry.m_128461_("AttributeName"));
                // A name that no longer parses is shown as stored.
                String name = attribute != null ? attribute.getDisplayName() : entry.m_128461_("AttributeName");
                player.m_5661_(Component.m_237113_("§a已锁定精炼属性：" + name), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
                return true;
            }
        }
        // Reached only when every entry is already locked; the stone is kept.
        refuse(player, "§c所有精炼属性都已锁定！");
        return true;
    }

    /**
     * The summed value of that attribute on the stack; 0 when it has none.
     */
    public static double getAttributeValue(ItemStack stack, RefinedAttribute attribute) {
        // Reads without creating a tag, so a query adds no NBT to the stack.
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return 0;
        ListTag refined = tag.m_128437_(NBT_REFINED, 10);
        double total = 0;
        for (int i = 0; i < refined.size(); i++) {
            CompoundTag entry = refined.m_128728_(i);
            // Matching entries are summed: CRIT_CHANCE entries of 0.05 and 0.10 would give 0.15.
            if (attribute.name().equals(entry.m_128461_("AttributeName"))) {
                total += entry.m_128459_("AttributeValue");
            }
        }
        return total;
    }

    /**
     * Rewrites the refined entries of the stack's AttributeModifiers, in the armor's slot or the main hand. The
     * item's defaults are copied in first when it has no list yet, since a stored list replaces them.
     */
    public static void updateRefinedAttributes(ItemStack stack) {
        // Armor applies in its own slot; weapons and tools apply in the main hand.
        EquipmentSlot slot = stack.m_41720_() instanceof ArmorItem armor ? armor.m_40402_() : EquipmentSlot.MAINHAND;
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128425_("AttributeModifiers", 9)) {
            for (Map.Entry<Attribute, AttributeModifier> entry : stack.m_41720_().m_7167_(slot).entries()) {
                CommonClass.addAttributeModifierToNbt(stack, entry.getKey(), entry.getValue(), slot);
            }
        }

        // The earlier refined entries go first, so a rewrite never stacks on the last one.
        ListTag modifiers = tag.m_128437_("AttributeModifiers", 10);
        // Walking backwards keeps removals from shifting the indices still to visit.
        for (int i = modifiers.size() - 1; i >= 0; i--) {
            CompoundTag modifierTag = modifiers.m_128728_(i);
            // Only UUIDs equal to one of the fixed refined ids are removed, so every other
            // modifier on the stack stays.
            if (modifierTag.m_128403_("UUID") && isRefinedModifierId(modifierTag.m_128342_("UUID"))) {
                modifiers.remove(i);
            }
        }
        tag.m_128365_("AttributeModifiers", modifiers);

        ListTag refined = tag.m_128437_(NBT_REFINED, 10);
        for (int i = 0; i < refined.size(); i++) {
            CompoundTag entry = refined.m_128728_(i);
            RefinedAttribute attribute = parse(entry.m_128461_("AttributeName"));
            // Crit entries have no vanilla attribute and get no modifier; unknown names are
            // skipped too.
            if (attribute != null && attribute.getAttribute() != null) {
                // MULTIPLY_BASE adds base times the fraction, so 0.10 on a max health base of 20
                // adds 2.
                AttributeModifier modifier = new AttributeModifier(modifierId(attribute), "Refined " + attribute.name(),
                        entry.m_128459_("AttributeValue"), AttributeModifier.Operation.MULTIPLY_BASE);
                CommonClass.addAttributeModifierToNbt(stack, attribute.getAttribute(), modifier, slot);
            }
        }
    }

    /**
     * Fixed per attribute, derived from its name.
     */
    private static UUID modifierId(RefinedAttribute attribute) {
        // nameUUIDFromBytes gives the same id for the same name each time, which lets later
        // rewrites find and remove earlier modifiers.
        return UUID.nameUUIDFromBytes(("template_mod:refined/" + attribute.name()).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Checks every enum constant, not just the item's pool, so refined modifiers of any attribute
     * are cleared.
     */
    private static boolean isRefinedModifierId(UUID id) {
        for (RefinedAttribute attribute : RefinedAttribute.values()) {
            if (modifierId(attribute).equals(id)) return true;
        }
        return false;
    }

    /**
     * Returns null instead of throwing on an unknown or empty name; callers skip or show the raw
     * name.
     */
    private static RefinedAttribute parse(String name) {
        for (RefinedAttribute attribute : RefinedAttribute.values()) {
            if (attribute.name().equals(name)) return attribute;
        }
        return null;
    }

    /**
     * Each entry becomes " name +x.x%" with the lock marker after it, so 0.075 shows as +7.5%.
     */
    private static String describe(ListTag refined) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < refined.size(); i++) {
            CompoundTag entry = refined.m_128728_(i);
            RefinedAttribute attribute = parse(entry.m_128461_("AttributeName"));
            text.append(' ').append(attribute != null ? attribute.getDisplayName() : entry.m_128461_("AttributeName"))
                    .append(String.format(" +%.1f%%", entry.m_128459_("AttributeValue") * 100))
                    .append(entry.m_128471_("Locked") ? "[锁定]" : "");
        }
        return text.toString();
    }

    /**
     * Refusal feedback uses a different sound event from the success paths and takes no item.
     */
    private static void refuse(Player player, String message) {
        player.m_5661_(Component.m_237113_(message), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
    }
}
