/*
 * Applies player talents and mob rarity rewards by injecting into tick, fall damage, hurt and loot
 * dropping for every living entity. Each tick a server player's talents keep two hidden effects
 * topped up and raise step height, and a fall talent of 1 or more cancels fall damage. On hurt, a
 * dodge roll can cancel the hit outright; otherwise lifesteal heals a player attacker and thorns
 * hits back at a living attacker, with a static flag stopping reflection from recursing. Mob loot
 * is scaled by a rarity read from an entity tag, and bonus stones are then added by rarity.
 */
package com.example.template.mixin;

import com.example.template.ModItems;
import com.example.template.monster.MonsterLevelHandler;
import com.example.template.monster.MonsterRarity;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentType;

import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class MixinLivingEntity {

    /**
     * Shared by all entities; it is true only while a reflected thorns hit is running, so the
     * nested hurt call that hit causes skips thorns.
     */
    @Unique
    private static boolean reflectingThorns;

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        // The mixin class is not a LivingEntity at compile time, so this is cast through Object to
        // reach the target instance.
        LivingEntity self = (LivingEntity) (Object) this;
        if (self instanceof ServerPlayer player) {
            // Night Vision
            if (TalentData.getTalentValue(player, TalentType.NIGHT_VISION) > 0) {
                // The effect is re-added only when absent or when its m_19557_ value is under 220,
                // so a fresh 400-tick instance is not pushed every tick; the three false flags
                // keep it ambient-free, particle-free and icon-free.
                if (!player.m_21023_(MobEffects.f_19611_) || player.m_21124_(MobEffects.f_19611_).m_19557_() < 220) {
                    // 不显示粒子和图标
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 400, 0, false, false, false));
                }
            }

            // Invisibility
            if (TalentData.getTalentValue(player, TalentType.INVISIBILITY) > 0) {
                if (!player.m_21023_(MobEffects.f_19609_) || player.m_21124_(MobEffects.f_19609_).m_19557_() < 220) {
                    // 不显示粒子和图标
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 400, 0, false, false, false));
                }
            }

            // Step Height
            float stepBonus = TalentData.getTalentValue(player, TalentType.STEP_HEIGHT);
            // A bonus of 0.4 gives 0.6 + 0.4 = 1.0; it is reapplied on every tick while the talent
            // is above zero.
            if (stepBonus > 0) {
                // 默认步高是 0.6
                self.m_274367_(0.6f + stepBonus);
            }
        }
    }

    /**
     * 拦截摔落伤害计算
     * 如果玩家的摔落伤害抵抗天赋达到 1，则完全免除摔落伤害。
     */
    @Inject(method = "causeFallDamage", at = @At("HEAD"), cancellable = true)
    private void onCauseFallDamage(float distance, float damageMultiplier, DamageSource damageSource, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (self instanceof ServerPlayer player) {
            float bonus = TalentData.getTalentValue(player, TalentType.FALL_REDUCTION);
            if (bonus > 0) {
                // 低于 1 的加成不产生效果
                if (bonus >= 1.0f) {
                     // Setting a return value on this cancellable injection skips the rest of
                     // causeFallDamage, so no fall damage is taken; a bonus of 0.5 leaves the fall
                     // handled normally.
                     cir.setReturnValue(false);
                }
            }
        }
    }

    /**
     * 拦截受伤事件
     * 处理闪避（生存）、生命汲取（战斗加成）和荆棘反伤
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void onHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity) (Object) this;

        // 如果是玩家
        if (self instanceof ServerPlayer player) {
            // 1. 处理闪避
            float dodgeChance = TalentData.getTalentValue(player, TalentType.DODGE);
            if (dodgeChance > 0) {
                // A dodge chance of 0.25 cancels the hit whenever the random roll comes out below
                // 0.25.
                if (player.m_217043_().m_188501_() < dodgeChance) {
                    // --- 触发闪避 ---

                    // 1. 播放特效
                    if (player.m_9236_() instanceof ServerLevel serverLevel) {
                        // 在玩家位置生成粒子
                        serverLevel.m_8767_(ParticleTypes.f_123759_, 
                            player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 
                            5, // count
                            0.2, 0.2, 0.2, // delta
                            0.1); // speed
                    }

                    // 2. 取消事件 (伤害无效)
                    cir.setReturnValue(false);
                    // Returning here also skips lifesteal and thorns, so a dodged hit neither
                    // heals the attacker nor reflects damage.
                    return; // 结束方法
                }
            }
        }

        // 2. --- 处理生命汲取 (攻击者是玩家) ---
        if (source.m_7639_() instanceof ServerPlayer attacker) {
            // Lifesteal applies whenever the attacker is a server player, whatever kind of entity
            // the victim is.
            if (amount > 0) { // 无伤害攻击不吸血
                float lifesteal = TalentData.getTalentValue(attacker, TalentType.LIFESTEAL);
                if (lifesteal > 0) {
                    // Based on the amount passed into hurt: 8 damage with a 0.25 lifesteal heals
                    // 2.
                    float healAmount = amount * lifesteal;
                    attacker.m_5634_(healAmount);
                }
            }
        }

        // 3. --- 处理荆棘反伤 (受害者是玩家，攻击者是生物) ---
        if (self instanceof ServerPlayer victim) {
            if (source.m_7639_() instanceof LivingEntity livingAttacker) {
                float thornsBonus = TalentData.getTalentValue(victim, TalentType.THORNS);
                if (thornsBonus > 0 && !reflectingThorns) {
                    // The reflected damage is doubled: 10 damage with a 0.3 bonus reflects 6. It is
                    // not reflected again, or two players with thorns would bounce it back forever.
                    float reflectDamage = amount * thornsBonus * 2.0f;
                    // Set before the reflected hit and cleared in the finally block, so an
                    // exception thrown by that hit cannot leave thorns switched off.
                    reflectingThorns = true;
                    try {
                        livingAttacker.m_6469_(victim.m_269291_().m_269374_(victim), reflectDamage);
                    } finally {
                        reflectingThorns = false;
                    }
                }
            }
        }
    }

    // --- Provider Mixins (Monster Rarity) ---

    @Redirect(
        method = "dropFromLootTable", 
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/storage/loot/LootTable;getRandomItems(Lnet/minecraft/world/level/storage/loot/LootParams;JLjava/util/function/Consumer;)V")
    )
    private void onGetRandomItems(LootTable instance, LootParams params, long seed, Consumer<ItemStack> actualConsumer) {
        LivingEntity self = (LivingEntity) (Object) this;
        
        // Only apply to Mobs
        if (!(self instanceof Mob)) {
            // Entities that are not mobs drop their loot exactly as the table gives it.
            instance.m_287276_(params, seed, actualConsumer);
            return;
        }
        
        // Check Rarity TAG
        MonsterRarity rarity = MonsterRarity.COMMON;
        // Only the first tag with the prefix counts, so "TemplateMod_Rarity:EPIC" gives EPIC; an
        // unknown name after the prefix is caught and leaves the mob COMMON.
        for (String tag : self.m_19880_()) {
            if (tag.startsWith("TemplateMod_Rarity:")) {
                try {
                   String rarityName = tag.substring("TemplateMod_Rarity:".length());
                   rarity = MonsterRarity.valueOf(rarityName);
                } catch (IllegalArgumentException ignored) {}
                break;
            }
        }

        // Common does nothing
        if (rarity == MonsterRarity.COMMON) {
            // Common mobs keep their normal loot and get no bonus stones.
            instance.m_287276_(params, seed, actualConsumer);
            return;
        }

        // Calculate Multiplier
        final float multiplier;
        // UNCOMMON through MYTHIC double the multiplier at each step after 1.5; the default branch
        // is reached only by rarities not listed here.
        switch (rarity) {
            case UNCOMMON: multiplier = 1.5f; break;
            case RARE: multiplier = 2.0f; break;
            case EPIC: multiplier = 4.0f; break;
            case LEGENDARY: multiplier = 8.0f; break;
            case MYTHIC: multiplier = 16.0f; break;
            default: multiplier = 1.0f; break;
        }

        // 创建 Consumer 来拦截物品
        Consumer<ItemStack> lootInterceptor = itemStack -> {
            // 检查是否是本模组物品
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(itemStack.m_41720_());
            // Items are told apart by registry namespace, so anything under template_mod passes
            // through unscaled.
            boolean isModItem = id != null && id.m_135827_().equals("template_mod");

            if (!isModItem) {
                // 对掉落量应用倍率
                int originalCount = itemStack.m_41613_();
                // 在 Consumer 中修改 itemStack 对象本身是有效的
                int newCount = MonsterLevelHandler.applyMultiplier(originalCount, multiplier, self.m_217043_());
                
                if (newCount > 0) {
                    // The stack's own count is changed before it is passed on, so the scaled
                    // amount is what drops.
                    itemStack.m_41764_(newCount);
                    actualConsumer.accept(itemStack);
                }
                // 注意：如果 newCount 为 0，则不调用 actualConsumer，从而删除该物品
            } else {
                // 本模组物品不受影响
                actualConsumer.accept(itemStack);
            }
        };

        // 生成原有战利品
        instance.m_287276_(params, seed, lootInterceptor);

        // 生成额外奖励 (直接给本模组物品)
        addExtraDrops(self, rarity, actualConsumer);
    }

    @Unique
    private void addExtraDrops(LivingEntity self, MonsterRarity rarity, Consumer<ItemStack> consumer) {
        RandomSource random = self.m_217043_();

        // 武器升级石 (Weapon Upgrade Stone)
        // Normal: 1 * 10% = 0.1 probability
        int weaponUpgradeStone = 0;
        // This roll is made for every rarity that reaches here, so an UNCOMMON mob gets at most
        // one stone and an EPIC mob gets 3 or 4.
        if (random.m_188501_() < 0.10f) weaponUpgradeStone++;
        
        switch (rarity) {
            case RARE: weaponUpgradeStone += 1; break;
            case EPIC: weaponUpgradeStone += 3; break;
            case LEGENDARY: weaponUpgradeStone += 8; break;
            case MYTHIC: weaponUpgradeStone += 16; break;
            default: break;
        }
        if (weaponUpgradeStone > 0) {
            ItemStack stack = new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get(), weaponUpgradeStone);
            consumer.accept(stack);
        }

        // 精炼石 (Refining Stone)
        // Epic+
        int refiningStone = 0;
        // Only EPIC, LEGENDARY and MYTHIC add refining stones: 1, 4 and 16 respectively.
        switch (rarity) {
            case EPIC: refiningStone += 1; break;
            case LEGENDARY: refiningStone += 4; break;
            case MYTHIC: refiningStone += 16; break;
            default: break;
        }
        if (refiningStone > 0) {
            ItemStack stack = new ItemStack(ModItems.REFINING_STONE.get(), refiningStone);
            consumer.accept(stack);
        }

        // 幸运石 (Lucky Stone)
        // Legendary: 1, Mythic: 4
        int luckyStone = 0;
        switch (rarity) {
            case LEGENDARY: luckyStone += 1; break;
            case MYTHIC: luckyStone += 4; break;
            default: break;
        }

        // Lucky stones come only from LEGENDARY (1) and MYTHIC (4) mobs; every other rarity gets
        // no stack.
        if (luckyStone > 0) {
            ItemStack stack = new ItemStack(ModItems.LUCKY_STONE.get(), luckyStone);
            consumer.accept(stack);
        }
    }
}
