// Stand-in for Forge's ModLoadingContext: collects the configs a mod registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext current;
    public final List<ModConfig> configs = new ArrayList<>();

    public ModLoadingContext() {
        current = this;
    }

    public static ModLoadingContext get() { return current; }

    /**
     * Only records it; Forge hands it to the active mod container.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }
}
