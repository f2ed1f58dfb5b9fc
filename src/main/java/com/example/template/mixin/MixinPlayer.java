package com.example.template.mixin;

import com.example.template.extension.PlayerExtension;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Declares PlayerExtension on every player. getPersistentData() is Forge's Entity#getPersistentData, which
 * Player inherits, so nothing needs adding here.
 */
@Mixin(Player.class)
public abstract class MixinPlayer implements PlayerExtension {
}
