// Stand-in for Minecraft's CommandSourceStack: who runs a command, at what permission level, and where answers go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permission;

    /** A null player is the server console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permission) {
        this.server = server;
        this.player = player;
        this.permission = permission;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public boolean m_6761_(int level) { return permission >= level; }

    public MinecraftServer m_81377_() { return server; }

    /**
     * broadcastToOps is ignored in this stub; in Minecraft, true also passes the message on to
     * operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        send(message.get().getString());
    }

    public void m_81352_(Component message) {
        send("error: " + message.getString());
    }

    private void send(String text) {
        if (player != null) player.m_213846_(Component.m_237113_(text));
        else server.out.accept(text);
    }
}
