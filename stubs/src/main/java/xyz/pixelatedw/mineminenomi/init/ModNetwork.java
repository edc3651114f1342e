// Stand-in for the devil-fruit mod's ModNetwork: prints each packet it would send.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.server.level.ServerPlayer;

public class ModNetwork {
    public static void sendToAllTrackingAndSelf(Object msg, ServerPlayer player) {
        player.f_8924_.out.accept("[packet] " + msg + " to " + player.m_36316_().getName() + " and trackers");
    }

    public static void sendTo(Object msg, ServerPlayer player) {
        player.f_8924_.out.accept("[packet] " + msg + " to " + player.m_36316_().getName());
    }
}
