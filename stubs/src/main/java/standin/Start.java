// Part of the stand-in host (not Minecraft): the start. It loads the mod on the client dist as Forge would, then
// does what a player does: right-clicks with an upgrade stone in the main hand and an iron sword in the off hand.
package standin;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer(System.nanoTime());
        ServerPlayer player = server.addPlayer("Player");
        ItemStack stone = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("template_mod", "weapon_upgrade_stone")));
        player.m_21008_(InteractionHand.MAIN_HAND, stone);
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42383_));

        player.useItem(InteractionHand.MAIN_HAND);

        System.out.println("Sword: " + player.m_21120_(InteractionHand.OFF_HAND).m_41786_().getString());
        System.out.println("Action bar: " + (player.actionBar.isEmpty() ? "(nothing)" : player.actionBar.get(player.actionBar.size() - 1).getString()));
    }
}
