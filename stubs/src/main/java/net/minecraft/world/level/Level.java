// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.level;

import dev.architectury.event.events.common.EntityEvent;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** A world: its entities, its random source, and the sounds played in it (recorded by id). */
public class Level {
    /** random: not final here, so a test can fix the rolls */
    public RandomSource f_46441_;
    /** isClientSide */
    public final boolean f_46443_;
    public final List<Entity> entities = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();

    public Level(boolean clientSide, long seed) {
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    /** playSound */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.location().m_135815_());
    }

    /** addFreshEntity: the entity joins unless an EntityEvent.ADD listener refuses it. */
    public boolean m_7967_(Entity entity) {
        if (EntityEvent.ADD.invoker().add(entity, this).isFalse()) return false;
        entities.add(entity);
        return true;
    }
}
