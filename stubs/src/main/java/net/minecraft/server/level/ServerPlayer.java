// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.server.level;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.InteractionEvent;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A player on the server. What it is told is recorded: action-bar messages and chat apart. */
public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** The client connected as this player, if any. */
    public LocalPlayer client;
    public final List<Component> actionBar = new ArrayList<>();
    public final List<Component> chat = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name, new Inventory());
        this.f_8924_ = server;
    }

    @Override
    public void m_5661_(Component message, boolean onActionBar) {
        (onActionBar ? actionBar : chat).add(message);
    }

    /** A right click with the item in that hand: InteractionEvent.RIGHT_CLICK_ITEM is fired. */
    public CompoundEventResult<ItemStack> useItem(InteractionHand hand) {
        return InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(this, hand);
    }

    /** Breaking a block: BlockEvent.BREAK is fired; false when a listener cancels it. */
    public boolean breakBlock(BlockState state) {
        return !BlockEvent.BREAK.invoker().breakBlock(level, new BlockPos(0, 64, 0), state, this, null).isFalse();
    }

    /** Landing after a fall of that many blocks. */
    public boolean fall(float distance) { return m_142535_(distance, 1.0f, m_269291_().fall()); }
}
