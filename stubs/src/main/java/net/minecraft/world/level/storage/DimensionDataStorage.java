// Stand-in for Minecraft's DimensionDataStorage: saved data by key, one file each in the data folder.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String key) {
        return (T) cache.computeIfAbsent(key, k -> {
            File file = new File(dataFolder, k + ".dat");
            if (!file.exists()) return factory.get();
            // Files are Java-serialized objects here, not compressed NBT, and a file that fails to
            // load throws; Minecraft logs the error and uses the factory's fresh data instead.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return load.apply((CompoundTag) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Could not load " + file, e);
            }
        });
    }

    /** Writes every dirty entry to its file. */
    public void m_78151_() {
        dataFolder.mkdirs();
        cache.forEach((key, data) -> {
            if (!data.m_77764_()) return;
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dataFolder, key + ".dat")))) {
                out.writeObject(data.m_7176_(new CompoundTag()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.m_77760_(false);
        });
    }
}
