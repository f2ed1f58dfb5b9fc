// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

/**
 * Paints into an image through the pose stack's transform: fills, text, and a square per item in place of its
 * model.
 */
public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(Font.AWT);
    }

    public BufferedImage image() { return image; }

    /** pose */
    public PoseStack m_280168_() { return pose; }

    private void transform() {
        Matrix4f m = pose.matrix();
        g.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
    }

    /** Text colours without alpha are opaque, as in the game. */
    private static Color color(int argb) { return new Color((argb & 0xFC000000) == 0 ? argb | 0xFF000000 : argb, true); }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        transform();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawString: returns where the text ends */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        transform();
        g.setColor(color(color));
        g.drawString(Font.strip(text), x, y + 7);
        return x + font.m_92895_(text);
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        m_280488_(font, s, x - font.m_92895_(s) / 2, y, color);
    }

    /** renderItem: a 16x16 square in a colour of the item's id */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        int hue = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).hashCode();
        m_280509_(x, y, x + 16, y + 16, 0xFF000000 | Color.HSBtoRGB((hue & 0xFF) / 255f, 0.6f, 0.9f));
    }

    /** renderComponentTooltip: a dark box beside the mouse, one line per component in its colour */
    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        int width = 0;
        for (Component line : lines) width = Math.max(width, font.m_92895_(line.getString()));
        int x = mouseX + 12, y = mouseY - 12, height = lines.size() * 10;
        m_280509_(x - 3, y - 3, x + width + 3, y + height + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            ChatFormatting c = lines.get(i).m_7383_().getColorFormatting();
            m_280488_(font, lines.get(i).getString(), x, y + i * 10, c == null ? 0xFFFFFF : c.m_126665_());
        }
    }
}
