// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.world.level.block.state;

/** A block as it stands in the world; the stand-in only names it. */
public record BlockState(String id) {
}
