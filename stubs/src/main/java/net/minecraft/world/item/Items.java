// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla items the mod names, plus a few the host's loot uses. */
public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));

    public static final Item f_42410_ = register("apple", new Item(new Item.Properties()));
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties()));
    public static final Item f_42713_ = register("trident", new TridentItem(new Item.Properties()));
    public static final Item f_42740_ = register("shield", new Item(new Item.Properties().m_41487_(1)));

    public static final Item f_42420_ = register("wooden_sword", new SwordItem(Tiers.WOOD, 3, -2.4f, new Item.Properties()));
    public static final Item f_42430_ = register("golden_sword", new SwordItem(Tiers.GOLD, 3, -2.4f, new Item.Properties()));
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4f, new Item.Properties()));
    public static final Item f_42388_ = register("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4f, new Item.Properties()));
    public static final Item f_42432_ = register("golden_pickaxe", new DiggerItem(1.0f, -2.8f, Tiers.GOLD, new Item.Properties()));
    /**
     * Vanilla gives the netherite axe fire-resistant properties, but this stub leaves them out.
     */
    public static final Item f_42396_ = register("netherite_axe", new DiggerItem(5.0f, -3.0f, Tiers.NETHERITE, new Item.Properties()));

    public static final Item f_42407_ = armor("leather_helmet", ArmorItem.Material.LEATHER, ArmorItem.Type.HELMET);
    public static final Item f_42408_ = armor("leather_chestplate", ArmorItem.Material.LEATHER, ArmorItem.Type.CHESTPLATE);
    public static final Item f_42462_ = armor("leather_leggings", ArmorItem.Material.LEATHER, ArmorItem.Type.LEGGINGS);
    public static final Item f_42463_ = armor("leather_boots", ArmorItem.Material.LEATHER, ArmorItem.Type.BOOTS);
    public static final Item f_42476_ = armor("golden_helmet", ArmorItem.Material.GOLD, ArmorItem.Type.HELMET);
    public static final Item f_42477_ = armor("golden_chestplate", ArmorItem.Material.GOLD, ArmorItem.Type.CHESTPLATE);
    public static final Item f_42478_ = armor("golden_leggings", ArmorItem.Material.GOLD, ArmorItem.Type.LEGGINGS);
    public static final Item f_42479_ = armor("golden_boots", ArmorItem.Material.GOLD, ArmorItem.Type.BOOTS);
    public static final Item f_42468_ = armor("iron_helmet", ArmorItem.Material.IRON, ArmorItem.Type.HELMET);
    public static final Item f_42469_ = armor("iron_chestplate", ArmorItem.Material.IRON, ArmorItem.Type.CHESTPLATE);
    public static final Item f_42470_ = armor("iron_leggings", ArmorItem.Material.IRON, ArmorItem.Type.LEGGINGS);
    public static final Item f_42471_ = armor("iron_boots", ArmorItem.Material.IRON, ArmorItem.Type.BOOTS);
    public static final Item f_42472_ = armor("diamond_helmet", ArmorItem.Material.DIAMOND, ArmorItem.Type.HELMET);
    public static final Item f_42473_ = armor("diamond_chestplate", ArmorItem.Material.DIAMOND, ArmorItem.Type.CHESTPLATE);
    public static final Item f_42474_ = armor("diamond_leggings", ArmorItem.Material.DIAMOND, ArmorItem.Type.LEGGINGS);
    public static final Item f_42475_ = armor("diamond_boots", ArmorItem.Material.DIAMOND, ArmorItem.Type.BOOTS);
    /**
     * Vanilla builds the turtle helmet from its own turtle armor material, but this stub uses
     * iron.
     */
    public static final Item f_42354_ = armor("turtle_helmet", ArmorItem.Material.IRON, ArmorItem.Type.HELMET);

    public static final Item f_41951_ = plain("redstone_block");
    public static final Item f_41982_ = plain("cactus");
    public static final Item f_42402_ = plain("feather");
    /**
     * In vanilla the enchanted golden apple is a food item of epic rarity, but here it is a plain
     * common item.
     */
    public static final Item f_42437_ = plain("enchanted_golden_apple");
    public static final Item f_42484_ = plain("flint");
    public static final Item f_42501_ = plain("sugar");
    public static final Item f_42518_ = plain("slime_ball");
    public static final Item f_42524_ = plain("clock");
    public static final Item f_42545_ = plain("ender_eye");
    public static final Item f_42546_ = plain("glistering_melon_slice");
    public static final Item f_42580_ = plain("cooked_beef");
    /**
     * Vanilla potions stack to 1, and experience bottles and the heart of the sea are uncommon,
     * but these stub items keep the defaults of 64 and common.
     */
    public static final Item f_42589_ = plain("potion");
    public static final Item f_42612_ = plain("experience_bottle");
    public static final Item f_42648_ = plain("rabbit_foot");
    public static final Item f_42714_ = plain("phantom_membrane");
    public static final Item f_42716_ = plain("heart_of_the_sea");

    private static Item plain(String id) { return register(id, new Item(new Item.Properties())); }

    private static Item armor(String id, ArmorItem.Material material, ArmorItem.Type type) {
        return register(id, new ArmorItem(material, type, new Item.Properties()));
    }

    private static Item register(String id, Item item) {
        return Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation(id), item);
    }
}
