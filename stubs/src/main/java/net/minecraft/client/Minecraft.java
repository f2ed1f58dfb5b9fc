// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.client;

import dev.architectury.event.events.client.ClientTickEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** The client: its player, the open screen, key bindings, sounds, and a GUI of 640x360 that renders to an image. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** player */
    public LocalPlayer f_91074_;
    /** screen */
    public Screen f_91080_;
    public final Font font = new Font();
    public final Level level = new Level(true, 0);
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final int width = 640;
    public final int height = 360;
    private final SoundManager soundManager = new SoundManager();

    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }

    /** getSoundManager */
    public SoundManager m_91106_() { return soundManager; }

    /** setScreen: the screen is sized and given the font as it opens */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, width, height);
    }

    /** Connects this client as a server player. */
    public void join(ServerPlayer player) {
        f_91074_ = new LocalPlayer(level, player);
        player.client = f_91074_;
    }

    /** A key goes down: every binding on that key queues a press. */
    public void pressKey(int key) {
        for (KeyMapping mapping : keyMappings) if (mapping.getKey() == key) mapping.click();
    }

    /** One client tick: ClientTickEvent.CLIENT_POST fires at its end. */
    public void tick() { ClientTickEvent.CLIENT_POST.invoker().tick(this); }

    /** The open screen as drawn with the mouse at (mouseX, mouseY). */
    public BufferedImage render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(width, height);
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, 0);
        return graphics.image();
    }
}
