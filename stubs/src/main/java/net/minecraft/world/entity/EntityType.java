// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * A kind of entity: its id, how to make one, its max health and attack damage (0: none), and the item its
 * built-in loot table drops (two rolls of one), if any.
 */
public class EntityType<T extends Entity> {
    public static final List<EntityType<?>> ALL = new ArrayList<>();

    /** ZOMBIE */
    public static final EntityType<Monster> f_20501_ = new EntityType<>("zombie", Monster::new, 20, 3, Items.ROTTEN_FLESH);
    /** SKELETON */
    public static final EntityType<Monster> f_20524_ = new EntityType<>("skeleton", Monster::new, 20, 2, Items.BONE);
    /** CREEPER */
    public static final EntityType<Monster> f_20558_ = new EntityType<>("creeper", Monster::new, 20, 2, null);
    /** SPIDER */
    public static final EntityType<Monster> f_20479_ = new EntityType<>("spider", Monster::new, 16, 2, null);
    /** ENDERMAN */
    public static final EntityType<Monster> f_20566_ = new EntityType<>("enderman", Monster::new, 40, 7, null);
    /** WITHER */
    public static final EntityType<Monster> f_20496_ = new EntityType<>("wither", Monster::new, 300, 2, null);
    /** WARDEN */
    public static final EntityType<Monster> f_217015_ = new EntityType<>("warden", Monster::new, 500, 30, null);
    /** WITCH */
    public static final EntityType<Monster> f_20495_ = new EntityType<>("witch", Monster::new, 26, 2, null);
    /** EVOKER */
    public static final EntityType<Monster> f_20568_ = new EntityType<>("evoker", Monster::new, 24, 5, null);
    /** RAVAGER */
    public static final EntityType<Monster> f_20518_ = new EntityType<>("ravager", Monster::new, 100, 12, null);
    /** ELDER_GUARDIAN */
    public static final EntityType<Monster> f_20563_ = new EntityType<>("elder_guardian", Monster::new, 80, 8, null);
    public static final EntityType<Mob> COW = new EntityType<>("cow", Mob::new, 10, 0, null);
    public static final EntityType<Entity> PLAYER = new EntityType<>("player", null, 20, 1, null);
    public static final EntityType<Entity> ITEM = new EntityType<>("item", null, 0, 0, null);

    private final String id;
    private final BiFunction<EntityType<T>, Level, T> factory;
    public final float maxHealth;
    public final float attackDamage;
    public final Item drop;

    private EntityType(String id, BiFunction<EntityType<T>, Level, T> factory, float maxHealth, float attackDamage, Item drop) {
        this.id = id;
        this.factory = factory;
        this.maxHealth = maxHealth;
        this.attackDamage = attackDamage;
        this.drop = drop;
        ALL.add(this);
    }

    /** create */
    public T m_20615_(Level level) { return factory.apply(this, level); }

    /** getDefaultLootTable */
    public ResourceLocation m_20677_() { return new ResourceLocation("minecraft", "entities/" + id); }

    /** getDescription */
    public Component m_20676_() { return Component.m_237115_("entity.minecraft." + id); }

    @Override
    public String toString() { return "minecraft:" + id; }
}
