// Stand-in for Minecraft's ListTag (type 9): a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    /** The string at the index, or "" when it is not a string. */
    public String m_128778_(int index) {
        return get(index) instanceof StringTag s ? s.value : "";
    }

    @Override
    public byte m_7060_() { return 9; }
}
