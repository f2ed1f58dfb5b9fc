// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.nbt;

import java.util.Arrays;

/** Numbers (byte, int, long, double) and int arrays, told apart by their type id. */
public class NumericTag implements Tag {
    final byte id;
    final Object value;

    NumericTag(int id, Object value) {
        this.id = (byte) id;
        this.value = value;
    }

    @Override
    public byte m_7060_() { return id; }

    @Override
    public Tag m_6426_() { return new NumericTag(id, value instanceof int[] a ? a.clone() : value); }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag t && t.id == id && (value instanceof int[] a ? t.value instanceof int[] b && Arrays.equals(a, b) : value.equals(t.value));
    }

    @Override
    public int hashCode() { return value instanceof int[] a ? Arrays.hashCode(a) : value.hashCode(); }

    @Override
    public String toString() { return value instanceof int[] a ? Arrays.toString(a) : value.toString(); }
}
