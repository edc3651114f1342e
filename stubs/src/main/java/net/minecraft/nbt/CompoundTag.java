// Stand-in for Minecraft's CompoundTag (type 10): named values; a missing or mistyped key reads as empty.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public Set<String> m_128431_() { return values.keySet(); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public String m_128461_(String key) {
        return values.get(key) instanceof StringTag s ? s.value : "";
    }

    /**
     * Only a value stored by this stub's long setter reads back; Minecraft's getter also reads
     * other numeric tags, such as an int, as a long.
     */
    public long m_128454_(String key) {
        return values.get(key) instanceof Long l ? l : 0L;
    }

    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == type) ? l : new ListTag();
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Byte b && b != 0;
    }

    public void m_128359_(String key, String value) { values.put(key, StringTag.m_129297_(value)); }

    public void m_128356_(String key, long value) { values.put(key, value); }

    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

    public Tag m_128365_(String key, Tag value) { return (Tag) values.put(key, value); }

    @Override
    public byte m_7060_() { return 10; }
}
