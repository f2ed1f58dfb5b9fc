/*
 * Declares the mod's items on an Architectury DeferredRegister under the template_mod namespace:
 * one ExperienceTalismanItem and six plain Item stones. Each RegistrySupplier holds a factory
 * lambda, so no item object is built when this class loads. register() must be called once during
 * mod setup for the queued entries to be created, and the suppliers only yield items once that
 * registration has run.
 */
package com.example.template;

import com.example.template.item.ExperienceTalismanItem;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class ModItems {
        /**
         * Every entry below is queued on this register; nothing is created until register() runs.
         */
        public static final DeferredRegister<Item> ITEMS = DeferredRegister
                        .create("template_mod", Registries.f_256913_);

        /**
         * The talisman is the only entry with its own item class and is given Rarity.RARE; the six
         * stones below are plain Item instances given Rarity.EPIC and differ only by id, so this
         * class gives them no behavior of their own.
         */
        public static final RegistrySupplier<Item> EXPERIENCE_TALISMAN = ITEMS.register("experience_talisman",
                        () -> new ExperienceTalismanItem(new Item.Properties()
                                        .arch$tab(CreativeModeTabs.f_256968_)
                                        .m_41497_(Rarity.RARE)));

        public static final RegistrySupplier<Item> WEAPON_UPGRADE_STONE = ITEMS.register("weapon_upgrade_stone",
                        () -> new Item(new Item.Properties()
                                        .arch$tab(CreativeModeTabs.f_256968_)
                                        .m_41497_(Rarity.EPIC)));

        public static final RegistrySupplier<Item> LUCKY_STONE = ITEMS.register("lucky_stone",
                        () -> new Item(new Item.Properties()
                                        .arch$tab(CreativeModeTabs.f_256968_)
                                        .m_41497_(Rarity.EPIC)));

        public static final RegistrySupplier<Item> REFINING_STONE = ITEMS.register("refining_stone",
                        () -> new Item(new Item.Properties()
                                        .arch$tab(CreativeModeTabs.f_256968_)
                                        .m_41497_(Rarity.EPIC)));

        public static final RegistrySupplier<Item> LOCK_STONE = ITEMS.register("lock_stone",
                        () -> new Item(new Item.Properties()
                                        .arch$tab(CreativeModeTabs.f_256968_)
                                        .m_41497_(Rarity.EPIC)));

        public static final RegistrySupplier<Item> SMASHING_STONE = ITEMS.register("smashing_stone",
                        () -> new Item(new Item.Properties()
                                        .arch$tab(CreativeModeTabs.f_256968_)
                                        .m_41497_(Rarity.EPIC)));

        public static final RegistrySupplier<Item> BREAKTHROUGH_STONE = ITEMS.register("breakthrough_stone",
                        () -> new Item(new Item.Properties()
                                        .arch$tab(CreativeModeTabs.f_256968_)
                                        .m_41497_(Rarity.EPIC)));

        /**
         * Calling this triggers class initialization first, so all the static register calls above
         * have queued their entries before ITEMS.register() submits them.
         */
        public static void register() {
                ITEMS.register();
        }
}
