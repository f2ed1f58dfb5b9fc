// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private static final RandomSource SEEDS = RandomSource.m_216335_(0L);

    private final EntityType<?> type;
    protected Level level;
    /** The entity's own random source (not the level's); a test may replace it. */
    public RandomSource random;
    private double x, y, z;
    private final Set<String> tags = new HashSet<>();
    private Component customName;
    private boolean customNameVisible;
    private float maxUpStep = 0.6f;
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.random = RandomSource.m_216335_(SEEDS.m_188505_());
    }

    /** level */
    public Level m_9236_() { return level; }

    /** getType */
    public EntityType<?> m_6095_() { return type; }

    /** getRandom */
    public RandomSource m_217043_() { return random; }

    /** getX */
    public double m_20185_() { return x; }

    /** getY */
    public double m_20186_() { return y; }

    /** getZ */
    public double m_20189_() { return z; }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getTags */
    public Set<String> m_19880_() { return tags; }

    /** addTag: at most 1024 tags */
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }

    /** getCustomName */
    public Component m_7770_() { return customName; }

    /** setCustomName */
    public void m_6593_(Component name) { this.customName = name; }

    /** setCustomNameVisible */
    public void m_20340_(boolean visible) { this.customNameVisible = visible; }

    /** isCustomNameVisible */
    public boolean m_20151_() { return customNameVisible; }

    /** setMaxUpStep */
    public void m_274367_(float step) { this.maxUpStep = step; }

    /** maxUpStep */
    public float m_274421_() { return maxUpStep; }

    /** Forge's per-entity data that mods keep their own state in. */
    public CompoundTag getPersistentData() { return persistentData; }

    /** damageSources */
    public DamageSources m_269291_() { return DAMAGE_SOURCES; }

    /** hurt: plain entities take no damage */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** spawnAtLocation: drops the stack as an item entity here */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    /** discard */
    public void m_146870_() {
        level.entities.remove(this);
    }

}
