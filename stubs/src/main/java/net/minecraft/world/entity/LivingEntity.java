// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.entity;

import com.google.common.collect.Multimap;
import dev.architectury.event.events.common.EntityEvent;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;

/** An entity with health, attributes, effects and equipment. The mod's mixin is applied to this class. */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, Multimap<Attribute, AttributeModifier>> equipped = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        for (Attribute a : new Attribute[]{Attributes.f_22276_, Attributes.f_22278_, Attributes.f_22279_, Attributes.f_22284_, Attributes.f_22285_}) {
            attributes.put(a, new AttributeInstance(a));
        }
        attributes.get(Attributes.f_22276_).m_22100_(type.maxHealth);
        if (type.attackDamage > 0) attributes.put(Attributes.f_22281_, new AttributeInstance(Attributes.f_22281_));
        if (type.attackDamage > 0) attributes.get(Attributes.f_22281_).m_22100_(type.attackDamage);
        this.health = type.maxHealth;
    }

    /** Adds an attribute this kind of entity has (host side). */
    protected AttributeInstance addAttribute(Attribute attribute, double base) {
        AttributeInstance instance = new AttributeInstance(attribute);
        instance.m_22100_(base);
        attributes.put(attribute, instance);
        return instance;
    }

    /** getAttribute: null when this entity has no such attribute */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) { return attributes.get(attribute).m_22135_(); }

    /** getHealth */
    public float m_21223_() { return health; }

    /** setHealth: kept between 0 and the max */
    public void m_21153_(float value) { health = Math.max(0, Math.min(value, m_21233_())); }

    /** getMaxHealth */
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /** heal */
    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    /** getItemBySlot */
    public abstract ItemStack m_6844_(EquipmentSlot slot);

    /** setItemSlot */
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    /** getArmorSlots: feet, legs, chest, head */
    public Iterable<ItemStack> m_6168_() {
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) armor.add(m_6844_(slot));
        return armor;
    }

    /** Puts the modifiers of what is held and worn now on the attributes, in place of the ones put there before. */
    public void refreshEquipment() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            Multimap<Attribute, AttributeModifier> old = equipped.remove(slot);
            if (old != null) old.forEach((a, m) -> { if (attributes.containsKey(a)) attributes.get(a).m_22120_(m.m_22209_()); });
            Multimap<Attribute, AttributeModifier> now = m_6844_(slot).m_41638_(slot);
            now.forEach((a, m) -> {
                AttributeInstance instance = attributes.get(a);
                if (instance != null) {
                    instance.m_22120_(m.m_22209_());
                    instance.m_22118_(m);
                }
            });
            equipped.put(slot, now);
        }
    }

    /** tick: equipment modifiers are refreshed and effects run down. */
    public void m_8119_() {
        refreshEquipment();
        effects.values().removeIf(effect -> !effect.tick());
    }

    /** hurt: EntityEvent.LIVING_HURT may cancel it; otherwise health drops and the entity dies at 0. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (level.f_46443_ || dead) return false;
        if (EntityEvent.LIVING_HURT.invoker().hurt(this, source, amount).isFalse()) return false;
        m_21153_(health - amount);
        if (health <= 0) m_6667_(source);
        return true;
    }

    /** causeFallDamage: 1 per block fallen past 3 */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((distance - 3.0f) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    /** die: the loot table is rolled and the entity leaves the level. */
    public void m_6667_(DamageSource source) {
        if (dead) return;
        dead = true;
        if (level instanceof ServerLevel) m_7625_(source, source.m_7639_() != null);
        m_146870_();
    }

    /** getLootTable */
    public ResourceLocation m_5743_() { return m_6095_().m_20677_(); }

    /** dropFromLootTable: what the table yields is dropped here. */
    protected void m_7625_(DamageSource source, boolean hitByPlayer) {
        ServerLevel serverLevel = (ServerLevel) level;
        LootTable table = serverLevel.m_7654_().getLootData().getLootTable(m_5743_());
        table.m_287276_(new LootParams(serverLevel, this, source), 0L, stack -> m_19983_(stack));
    }
}
