package com.example.template;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the mod once per test JVM as Forge does (client dist, so the integrated server and the client run
 * together), then gives each test a fresh server, level and joined player.
 */
public abstract class GameTest {
    protected MinecraftServer server;
    protected ServerLevel level;
    protected ServerPlayer player;

    @BeforeAll
    static void loadMod() {
        ModLoader.load(Dist.CLIENT);
    }

    @BeforeEach
    void startGame() {
        Minecraft.m_91087_().m_91152_(null);
        server = new MinecraftServer(1234L);
        level = server.m_129783_();
        player = server.addPlayer("Tester");
    }

    protected static Item modItem(String id) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("template_mod", id));
        if (item == null) throw new IllegalArgumentException("No item template_mod:" + id);
        return item;
    }

    protected static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    /** Puts the stacks in the player's hands and right-clicks with the main hand. */
    protected void rightClick(ItemStack mainHand, ItemStack offHand) {
        player.m_21008_(InteractionHand.MAIN_HAND, mainHand);
        player.m_21008_(InteractionHand.OFF_HAND, offHand);
        player.useItem(InteractionHand.MAIN_HAND);
    }

    protected String lastActionBar() {
        return player.actionBar.isEmpty() ? "" : player.actionBar.get(player.actionBar.size() - 1).getString();
    }

    /**
     * A random source that answers with the given values first, in order (ints for nextInt, 1/0 for
     * nextBoolean, fractions for nextFloat and nextDouble), then with a seeded generator.
     */
    protected static RandomSource rolls(Number... values) {
        Deque<Number> queue = new ArrayDeque<>(java.util.List.of(values));
        Random fallback = new Random(99);
        return new RandomSource() {
            public boolean m_188499_() { return queue.isEmpty() ? fallback.nextBoolean() : queue.poll().intValue() != 0; }
            public double m_188500_() { return queue.isEmpty() ? fallback.nextDouble() : queue.poll().doubleValue(); }
            public float m_188501_() { return queue.isEmpty() ? fallback.nextFloat() : queue.poll().floatValue(); }
            public int m_188503_(int bound) { return queue.isEmpty() ? fallback.nextInt(bound) : queue.poll().intValue(); }
            public long m_188505_() { return queue.isEmpty() ? fallback.nextLong() : queue.poll().longValue(); }
        };
    }
}
