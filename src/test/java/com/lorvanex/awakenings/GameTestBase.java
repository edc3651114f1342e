package com.lorvanex.awakenings;

import com.lorvanex.awakenings.core.AwakeningManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.Util;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/**
 * Starts the stand-in game in a fresh folder for every test, with the static state of the mod and the game reset.
 */
abstract class GameTestBase {
    static final String GOMU = "mineminenomi:gomu_gomu_no_mi";
    static final String MERA = "mineminenomi:mera_mera_no_mi";

    @TempDir
    File folder;
    Game game;

    @BeforeEach
    void startGame() throws Exception {
        Field tickCounter = AwakeningManager.class.getDeclaredField("tickCounter");
        tickCounter.setAccessible(true);
        tickCounter.setInt(null, 0);
        Util.clock = System::currentTimeMillis;
        game = new Game(folder);
        game.start();
    }

    void restart() throws Exception {
        game.stop();
        game = new Game(folder);
        game.start();
    }

    /** Writes the [awakening] section of the server config; a reload or restart reads it. */
    void serverConfig(String... lines) throws IOException {
        write("serverconfig/crafttaleawakenings-server.toml", "[awakening]", lines);
    }

    /** Writes the [visuals] section of the client config; a reload or restart reads it. */
    void clientConfig(String... lines) throws IOException {
        write("config/crafttaleawakenings-client.toml", "[visuals]", lines);
    }

    private void write(String file, String section, String... lines) throws IOException {
        Path path = folder.toPath().resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, section + "\n" + String.join("\n", lines) + "\n");
    }

    /** Joins the player with gomu and has the console grant the awakening. */
    ServerPlayer awakened(String name) {
        ServerPlayer player = game.join(name);
        game.fruit(name, GOMU);
        game.console("awakening grant " + name);
        return player;
    }

    boolean printed(String line) {
        return game.output.contains(line);
    }

    String last() {
        return game.output.get(game.output.size() - 1);
    }
}
