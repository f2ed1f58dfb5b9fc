// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;

/** A player: its inventory holds its equipment. */
public abstract class Player extends net.minecraft.world.entity.LivingEntity {
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final String name;
    /** fallDistance: a player attacking while falling makes a vanilla critical hit */
    public float f_19789_;

    protected Player(Level level, String name, Inventory inventory) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.inventory = inventory;
        addAttribute(Attributes.f_22281_, 1.0);
        addAttribute(Attributes.f_22283_, 4.0);
        addAttribute(Attributes.f_22279_, 0.1);
        addAttribute(Attributes.f_22286_, 0.0);
    }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** getAbilities */
    public Abilities m_150110_() { return abilities; }

    public String getPlayerName() { return name; }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /** displayClientMessage: on the action bar or in chat */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** drop: throws the stack into the world */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) { return m_19983_(stack); }

    /**
     * Forge's dig speed: the held item's speed for the block, then whatever PlayerEvent.BreakSpeed listeners make
     * of it.
     */
    public float getDigSpeed(BlockState state) {
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, state, m_21205_().m_41691_(state));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getNewSpeed();
    }

    /**
     * A melee attack, as the game makes it: damage is the attack-damage attribute with what is held; Forge's
     * CriticalHitEvent decides the critical hit (vanilla: while falling) and its multiplier.
     */
    public void attack(Entity target) {
        refreshEquipment();
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean vanillaCritical = f_19789_ > 0;
        CriticalHitEvent event = new CriticalHitEvent(this, target, vanillaCritical ? 1.5f : 1.0f, vanillaCritical);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.ALLOW || (vanillaCritical && event.getResult() == Event.Result.DEFAULT)) {
            damage *= event.getDamageModifier();
        }
        target.m_6469_(m_269291_().playerAttack(this), damage);
    }
}
