// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** ZP: rotation about +Z */
    Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians);

    /** rotation */
    Quaternionf m_252961_(float radians);
}
