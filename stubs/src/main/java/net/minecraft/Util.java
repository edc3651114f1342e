// Stand-in for Minecraft's Util: the game's millisecond clock, which a caller may swap.
package net.minecraft;

import java.util.function.LongSupplier;

public class Util {
    public static LongSupplier clock = System::currentTimeMillis;

    public static long m_137550_() {
        return clock.getAsLong();
    }
}
