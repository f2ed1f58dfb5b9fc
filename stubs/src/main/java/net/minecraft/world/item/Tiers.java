// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.item;

/** Tool tiers: mining speed and attack damage bonus. */
public enum Tiers {
    WOOD(2.0f, 0.0f), STONE(4.0f, 1.0f), IRON(6.0f, 2.0f), DIAMOND(8.0f, 3.0f), GOLD(12.0f, 0.0f), NETHERITE(9.0f, 4.0f);

    private final float speed;
    private final float damage;

    Tiers(float speed, float damage) {
        this.speed = speed;
        this.damage = damage;
    }

    /** getSpeed */
    public float m_6624_() { return speed; }

    /** getAttackDamageBonus */
    public float m_6631_() { return damage; }
}
