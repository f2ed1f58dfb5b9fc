// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.effect;

/** An effect with the ticks it has left. */
public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final boolean visible;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0, false, true, true); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.visible = visible;
    }

    /** getEffect */
    public MobEffect m_19544_() { return effect; }

    /** getDuration */
    public int m_19557_() { return duration; }

    /** isVisible */
    public boolean m_19571_() { return visible; }

    /** One tick passes; false once it has run out. */
    public boolean tick() { return --duration > 0; }
}
