// Stand-in for Minecraft's StringTag (type 8).
package net.minecraft.nbt;

public class StringTag implements Tag {
    final String value;

    /**
     * Null is accepted here; Minecraft's StringTag rejects it.
     */
    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public byte m_7060_() { return 8; }
}
