// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** The game font, as an AWT font of the same line height. */
public class Font {
    public static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    /** width: of the text without its § codes */
    public int m_92895_(String text) { return MEASURE.getFontMetrics(AWT).stringWidth(strip(text)); }

    public static String strip(String text) { return text.replaceAll("\u00a7.", ""); }
}
