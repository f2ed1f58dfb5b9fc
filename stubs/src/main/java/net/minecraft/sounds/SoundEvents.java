// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** ANVIL_BREAK */
    public static final SoundEvent f_11665_ = of("block.anvil.break");
    /** EXPERIENCE_ORB_PICKUP */
    public static final SoundEvent f_11871_ = of("entity.experience_orb.pickup");
    /** GENERIC_EXPLODE */
    public static final SoundEvent f_11913_ = of("entity.generic.explode");
    /** ITEM_BREAK */
    public static final SoundEvent f_12018_ = of("entity.item.break");
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = of("entity.player.levelup");
    /** UI_BUTTON_CLICK */
    public static final SoundEvent f_12490_ = of("ui.button.click");
    /** UI_TOAST_CHALLENGE_COMPLETE */
    public static final SoundEvent f_12496_ = of("ui.toast.challenge_complete");
    /** VILLAGER_NO */
    public static final SoundEvent f_12507_ = of("entity.villager.no");

    private static SoundEvent of(String id) { return new SoundEvent(new ResourceLocation(id)); }
}
