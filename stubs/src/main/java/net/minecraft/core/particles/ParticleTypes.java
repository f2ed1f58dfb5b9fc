// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.core.particles;

public class ParticleTypes {
    /** CLOUD */
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("cloud");
}
