// Stand-in for Minecraft's MinecraftServer: the overworld, the player list and where server output goes.
package net.minecraft.server;

import java.io.File;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
    /**
     * Minecraft's server has no such field; player messages and packets print here.
     */
    public final Consumer<String> out;
    private final ServerLevel overworld;
    private final PlayerList playerList;

    public MinecraftServer(File dataFolder, Consumer<String> out) {
        this.out = out;
        this.overworld = new ServerLevel(new DimensionDataStorage(dataFolder));
        this.playerList = new PlayerList(this);
    }

    public ServerLevel m_129783_() { return overworld; }

    public PlayerList m_6846_() { return playerList; }
}
