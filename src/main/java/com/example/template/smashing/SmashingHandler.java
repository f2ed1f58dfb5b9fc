package com.example.template.smashing;

import com.example.template.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

/**
 * The smashing stone breaks an upgraded weapon, armor piece or tool apart and gives back one weapon upgrade
 * stone per upgrade level.
 */
public class SmashingHandler {

    /**
     * Returns false for a target that is not a weapon, armor or tool, so the click passes. A target at level 0
     * is refused at no cost.
     */
    public static boolean handleSmashing(Player player, ItemStack target, ItemStack stone) {
        boolean smashable = target.m_41720_() instanceof SwordItem || target.m_41720_() instanceof BowItem
                || target.m_41720_() instanceof CrossbowItem || target.m_41720_() instanceof TridentItem
                || target.m_41720_() instanceof ArmorItem || target.m_41720_() instanceof DiggerItem;
        if (!smashable) return false;

        CompoundTag tag = target.m_41783_();
        int level = tag != null ? tag.m_128451_("EmeraldUpgradeLevel") : 0;
        if (level <= 0) {
            player.m_5661_(Component.m_237113_("§c只有强化过的装备才能被粉碎！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return true;
        }

        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }
        target.m_41774_(1);

        // Stones that do not fit in the inventory are dropped at the player's feet.
        ItemStack stones = new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get(), level);
        if (!player.m_150109_().m_36054_(stones)) {
            player.m_36176_(stones, false);
        }
        player.m_5661_(Component.m_237113_("§a装备已粉碎，获得 " + level + " 块强化石！"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);
        return true;
    }
}
