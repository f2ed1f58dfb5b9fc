// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of transforms; drawing goes through the top one. */
public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Matrix4f()); }

    /** pushPose */
    public void m_85836_() { stack.push(new Matrix4f(stack.peek())); }

    /** popPose */
    public void m_85849_() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }

    /** translate */
    public void m_252880_(float x, float y, float z) { stack.peek().translate(x, y, z); }

    /** translate */
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    /** scale */
    public void m_85841_(float x, float y, float z) { stack.peek().scale(x, y, z); }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) { stack.peek().rotate(rotation); }

    /** The current transform. */
    public Matrix4f matrix() { return stack.peek(); }
}
