/*
 * Builds a Forge client config spec once in a static initializer, defining a boolean toggle and a
 * bounded integer inside a "visuals" section. register binds that spec to a named client TOML
 * file, and the two value handles read from that file once Forge has loaded it.
 */
package com.lorvanex.awakenings.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Client-only visual options.
 *
 * <p>Kept in a separate client config from the server's progression settings,
 * so any player can hide the aura locally without touching server balance.
 */
public final class AwakeningClientConfig
{
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue SHOW_AURA;
    public static final ForgeConfigSpec.IntValue AURA_CYCLE_MILLIS;

    static
    {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment("Client-side visuals. These affect only what YOU see.")
               .push("visuals");

        SHOW_AURA = builder.comment(
                              "Whether to draw the smoke aura on awakened players.",
                              "Turning this off hides it for you only -- everyone else still sees it, and the",
                              "damage bonus is unaffected either way.")
                           .define("showAura", true);

        // Forge keeps the value between 100 and 10,000. The default of 1000 over four frames gives
        // 250 ms per frame.
        AURA_CYCLE_MILLIS = builder.comment(
                                       "Milliseconds for one full four-frame loop of the aura. Higher = slower drift.",
                                       "1000 matches Mine Mine no Mi's own Gear Fifth smoke exactly, so an awakened player",
                                       "and a Gear 5 player animate at the same rate rather than visibly differing.",
                                       "Driven by wall clock, so every awakened player on screen stays in step.")
                                   .defineInRange("auraCycleMillis", 1000, 100, 10_000);

        // Closes the "visuals" section, so the keys are stored as visuals.showAura and
        // visuals.auraCycleMillis. It must come before build.
        builder.pop();

        SPEC = builder.build();
    }

    private AwakeningClientConfig()
    {
    }

    public static void register()
    {
        // The CLIENT type makes Forge load this file only on the client side.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SPEC, "crafttaleawakenings-client.toml");
    }
}
