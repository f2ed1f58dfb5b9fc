package com.example.template.talent;

import static org.junit.jupiter.api.Assertions.*;

import com.example.template.GameTest;
import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentUnlockPacket;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class TalentUnlockTest extends GameTest {
    static final int GREEN = 0xFF00FF00, GOLD = 0xFFFFAA00, GRAY = 0xFF555555;
    final Minecraft mc = Minecraft.m_91087_();

    TalentScreen open() {
        mc.pressKey(GLFW.GLFW_KEY_U);
        mc.tick();
        return (TalentScreen) mc.f_91080_;
    }

    void stones(int main, int off) {
        player.m_150109_().f_35974_.set(0, stack(modItem("weapon_upgrade_stone"), main));
        player.m_150109_().f_35976_.set(0, stack(modItem("weapon_upgrade_stone"), off));
    }

    int main() { return player.m_150109_().f_35974_.get(0).m_41613_(); }

    int off() { return player.m_150109_().f_35976_.get(0).m_41613_(); }

    static void send(String... ids) {
        for (String id : ids) NetworkHandler.sendToServer(new TalentUnlockPacket(id));
    }

    /** First and last row (x < 200) where the images differ. */
    static int[] diffRows(BufferedImage a, BufferedImage b) {
        int lo = 999, hi = -1;
        for (int y = 0; y < 360; y++)
            for (int x = 0; x < 200; x++)
                if (a.getRGB(x, y) != b.getRGB(x, y)) { lo = Math.min(lo, y); hi = Math.max(hi, y); }
        return new int[]{lo, hi};
    }

    /** Pixels of the red tooltip colour beside a mouse on the root. */
    static int redInTooltip(BufferedImage img) {
        int n = 0;
        for (int y = 165; y < 200; y++)
            for (int x = 329; x < 460; x++)
                if (img.getRGB(x, y) == 0xFFFF5555) n++;
        return n;
    }

    // U opens the screen: the tree around the centre, the stone count, a node's tooltip.
    @Test
    void pressingUOpensTheTreeWithStatsAndTooltip() {
        stones(2, 1);
        TalentScreen screen = open();
        assertNotNull(screen);
        assertSame(screen, open());
        BufferedImage away = mc.render(335, 180);
        assertEquals(GREEN, away.getRGB(310, 180));
        assertEquals(0xFF000000, away.getRGB(311, 180));
        assertEquals(GRAY, away.getRGB(340, 210));

        stones(3, 0);
        assertEquals(-1, diffRows(away, mc.render(335, 180))[1], "3 stones either way");
        stones(12, 1);
        int[] rows = diffRows(away, mc.render(335, 180));
        assertTrue(rows[0] >= 38 && rows[1] <= 52 && rows[1] >= rows[0], "stone row");

        BufferedImage hover = mc.render(320, 180);
        assertNotEquals(away.getRGB(335, 172), hover.getRGB(335, 172), "tooltip");
        assertEquals(0, redInTooltip(hover));
        stones(0, 0);
        assertTrue(redInTooltip(mc.render(320, 180)) > 0, "short of stones");
    }

    // The wheel zooms (up to 2.0); a drag from empty space scrolls until released; clicks follow the zoomed boxes.
    @Test
    void wheelZoomsAndDragScrolls() {
        TalentScreen screen = open();
        for (int i = 0; i < 12; i++) screen.m_6050_(320, 180, 1);
        BufferedImage img = mc.render(0, 0);
        assertEquals(GREEN, img.getRGB(300, 180));
        assertNotEquals(GREEN, img.getRGB(299, 180));

        screen.m_6375_(350, 180, 0);
        screen.m_7979_(360, 185, 0, 20, 10);
        screen.m_6348_(360, 185, 0);
        screen.m_7979_(380, 195, 0, 20, 10);
        img = mc.render(0, 0);
        assertEquals(GREEN, img.getRGB(320, 190));
        assertNotEquals(GREEN, img.getRGB(319, 190));
        assertTrue(player.actionBar.isEmpty());

        screen.m_6375_(357, 190, 0); // 17 from the root at (340, 190): inside its drawn half-size 10 x 2
        assertTrue(lastActionBar().startsWith("§c强化石不足"), lastActionBar());
    }

    // Clicking the root with 3 stones: charged, stored, synced, health bonus, redrawn.
    @Test
    void clickingTheRootUnlocksIt() {
        stones(3, 0);
        TalentScreen screen = open();
        BufferedImage before = mc.render(0, 0);
        screen.m_6375_(320, 180, 0);
        screen.m_6348_(320, 180, 0);
        assertEquals(2, main());
        assertEquals(Set.of("root"), ClientTalentData.getUnlockedNodes());
        assertTrue(TalentData.isNodeUnlocked(player, "root"));
        assertEquals(22.0f, player.m_21233_());
        assertEquals("§a天赋解锁成功：生命值", lastActionBar());
        assertTrue(mc.m_91106_().played.contains("ui.button.click"));
        assertTrue(level.sounds.contains("entity.player.levelup"));

        BufferedImage after = mc.render(0, 0);
        assertEquals(GOLD, after.getRGB(310, 180));
        assertEquals(GREEN, after.getRGB(340, 210));
        int[] rows = diffRows(before, after);
        assertTrue(rows[0] <= 50 && rows[1] >= 55 && rows[1] <= 67, "stat rows");
    }

    // A child of a locked node is refused on the client; with no stones the server refuses.
    @Test
    void refusedClicksCostNothing() {
        stones(3, 0);
        TalentScreen screen = open();
        screen.m_6375_(350, 210, 0);
        List<String> played = mc.m_91106_().played;
        assertEquals("entity.villager.no", played.get(played.size() - 1));
        assertTrue(player.actionBar.isEmpty());
        assertEquals(3, main());

        stones(0, 0);
        screen.m_6375_(320, 180, 0);
        assertEquals("§c强化石不足！需要 1 个，当前只有 0 个。", lastActionBar());
        assertTrue(ClientTalentData.getUnlockedNodes().isEmpty());
        assertEquals(20.0f, player.m_21233_());
    }

    // The server refuses unknown, already unlocked and unreachable nodes; an additional parent opens a node.
    @Test
    void serverChecksTheRequest() {
        stones(5, 0);
        send("nope");
        assertEquals("§c该天赋不存在！", lastActionBar());
        send("root", "root");
        assertEquals("§c该天赋已经解锁！", lastActionBar());
        send("node_2_0");
        assertEquals("§c需要先解锁前置天赋！", lastActionBar());
        assertEquals(4, main());

        assertEquals("node_1_1", TalentTreeRegistry.getNode("node_2_0").getParentId());
        send("node_1_-1", "node_2_0");
        assertEquals(Set.of("root", "node_1_-1", "node_2_0"), ClientTalentData.getUnlockedNodes());
        assertEquals(2, main());
    }

    // Stones are counted over the main inventory and the off hand and taken in that order.
    @Test
    void costIsTakenAcrossTwoStacks() {
        stones(5, 2);
        send("root", "node_1_1", "node_2_2", "node_3_3", "node_4_4");
        assertTrue(TalentData.isNodeUnlocked(player, "node_4_4"));
        assertEquals(0, main());
        assertEquals(1, off());
    }

    // A joining player syncs its own (empty) list; a respawned one keeps the talents and the bonus.
    @Test
    void talentsSurviveRespawn() {
        stones(1, 0);
        send("root");
        new MinecraftServer(1L).addPlayer("Other");
        assertTrue(ClientTalentData.getUnlockedNodes().isEmpty());

        player = server.respawn(player);
        assertTrue(TalentData.isNodeUnlocked(player, "root"));
        assertEquals(Set.of("root"), ClientTalentData.getUnlockedNodes());
        assertEquals(22.0f, player.m_21233_());
    }
}
