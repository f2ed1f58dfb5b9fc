// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A named key binding; each press is queued until consumed. */
public class KeyMapping {
    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
    }

    /** consumeClick: true once for each queued press */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void click() { clickCount++; }

    public String getName() { return name; }

    public int getKey() { return key; }
}
