// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** What hurt an entity: a kind (msgId) and the entity behind it, if any. */
public class DamageSource {
    private final String msgId;
    private final Entity entity;

    public DamageSource(String msgId, Entity entity) {
        this.msgId = msgId;
        this.entity = entity;
    }

    /** getEntity: the attacker */
    public Entity m_7639_() { return entity; }

    @Override
    public String toString() { return "DamageSource(" + msgId + ")"; }
}
