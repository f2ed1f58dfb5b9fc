// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** Records the sounds the client plays, by id. */
public class SoundManager {
    public final List<String> played = new ArrayList<>();

    /** play */
    public void m_120367_(SimpleSoundInstance sound) { played.add(sound.sound().location().m_135815_()); }
}
