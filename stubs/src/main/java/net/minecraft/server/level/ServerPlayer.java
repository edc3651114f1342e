// Stand-in for Minecraft's ServerPlayer: a player on the server, whose messages are printed.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(profile);
        this.f_8924_ = server;
    }

    public void m_213846_(Component message) {
        f_8924_.out.accept("[to " + m_36316_().getName() + "] " + message.getString());
    }
}
