// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.effect;

public class MobEffects {
    /** INVISIBILITY */
    public static final MobEffect f_19609_ = new MobEffect("invisibility");
    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = new MobEffect("night_vision");
}
