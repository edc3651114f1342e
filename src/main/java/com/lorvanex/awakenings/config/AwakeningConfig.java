/*
 * Declares the mod's server settings with a Forge config spec and resolves per-fruit percent
 * overrides for damage bonus and cooldown reduction. A static initializer defines every value
 * inside one "awakening" section and then builds the spec, which register() attaches as a server
 * config. The two override lists are parsed on first lookup into maps keyed by item id and cached
 * in volatile fields. invalidate() clears both caches so the next lookup rebuilds them, and a
 * fruit with no entry falls back to the base percent.
 */
package com.lorvanex.awakenings.config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Server config, generated to {@code crafttaleawakenings-server.toml}.
 */
public final class AwakeningConfig {

    /**
     * Used by parseOverrides to log each entry it skips, so a bad override shows up in the server
     * log.
     */
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Assigned last in the static block, only after every value has been defined and the section
     * closed.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLED;

    /**
     * Range is 1 to 8760 hours (24 * 365); callers multiply by 3600L, so the largest value,
     * 31,536,000 seconds, fits easily in a long.
     */
    public static final ForgeConfigSpec.IntValue HOURS_REQUIRED;
    /**
     * Returned by bonusPercentFor whenever a fruit has no entry in FRUIT_BONUS_OVERRIDES, and also
     * for a null fruit id.
     */
    public static final ForgeConfigSpec.IntValue BASE_BONUS_PERCENT;
    /**
     * Each element is checked by validOverride when the config loads; the parsed map is built
     * separately and cached by buildOverrides.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> FRUIT_BONUS_OVERRIDES;

    /**
     * The spec keeps this within 0..100, but cooldownReductionPercentFor still clamps because an
     * override it may return instead is limited only by the four-digit pattern.
     */
    public static final ForgeConfigSpec.IntValue BASE_COOLDOWN_REDUCTION_PERCENT;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> FRUIT_COOLDOWN_OVERRIDES;

    public static final ForgeConfigSpec.BooleanValue REVOKE_ON_FRUIT_CHANGE;
    public static final ForgeConfigSpec.BooleanValue ANNOUNCE_AWAKENING;
    public static final ForgeConfigSpec.BooleanValue FRUIT_ABILITIES_ONLY;
    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Everything defined until builder.pop() lands in the awakening section of the TOML file.
        builder.comment("Devil fruit awakening -- earned by playtime, paid out as bonus damage.").push("awakening");

        // Read first by AwakeningDamageEvents.onHurt; when false, the hurt event is left
        // untouched.
        ENABLED = builder
                .comment("Master on/off switch.")
                .define("enabled", true);

        // -- the grind ------------------------------------------------------
        HOURS_REQUIRED = builder
                .comment(
                        "Hours of playtime holding a single fruit before it awakens.",
                        "",
                        "The timer counts only time spent actually online with that fruit, and RESETS if the",
                        "player changes fruit -- awakening is a reward for commitment, so swapping to chase a",
                        "meta forfeits the progress. Losing and regaining the SAME fruit keeps the progress,",
                        "since the point is loyalty to a fruit rather than an unbroken streak of owning it.")
                .defineInRange("hoursRequired", 24, 1, 24 * 365);

        // -- the bonus ------------------------------------------------------
        BASE_BONUS_PERCENT = builder
                .comment(
                        "Damage bonus an awakened fruit gets, as a percent. 25 = 25% more damage.",
                        "Applies to every fruit that has no entry in fruitBonusOverrides below.")
                .defineInRange("baseBonusPercent", 25, 0, 1000);

        // The default entry gives gomu_gomu_no_mi 25, the same as the default base, so it changes
        // nothing until edited.
        FRUIT_BONUS_OVERRIDES = builder
                .comment(
                        "Per-fruit damage bonuses, for fruits that should differ from baseBonusPercent.",
                        "",
                        "Format: \"<fruit item id>:<percent>\", e.g. \"mineminenomi:gomu_gomu_no_mi:40\".",
                        "A fruit listed here uses ITS number instead of the base -- the two are not added.",
                        "Set a fruit to 0 to give it no awakening bonus at all while still letting it awaken.",
                        "",
                        "Unknown ids are logged on load rather than ignored, so a typo shows up in the console",
                        "instead of quietly leaving a fruit on the base value forever.")
                .defineList("fruitBonusOverrides",
                        Arrays.asList("mineminenomi:gomu_gomu_no_mi:25"),
                        AwakeningConfig::validOverride);

        // -- the cooldown reduction -----------------------------------------
        BASE_COOLDOWN_REDUCTION_PERCENT = builder
                .comment(
                        "Ability cooldown reduction an awakened fruit gets, as a percent.",
                        "25 = cooldowns finish 25% sooner. 0 disables the reduction entirely.",
                        "",
                        "Applies to every fruit with no entry in fruitCooldownOverrides below.",
                        "",
                        "This reduces the cooldown at the moment it STARTS, which is also the moment the",
                        "server has finished adding every other bonus -- so it scales the real number rather",
                        "than the ability's base. Note that the cooldown shown in an ability's tooltip is the",
                        "unmodified figure; the actual wait is the shorter one.")
                .defineInRange("baseCooldownReductionPercent", 25, 0, 100);

        // Uses the same validOverride check as the bonus list, so a percent up to 9999 passes load
        // validation here even though the base is capped at 100.
        FRUIT_COOLDOWN_OVERRIDES = builder
                .comment(
                        "Per-fruit cooldown reductions, for fruits that should differ from the base.",
                        "",
                        "Same format as fruitBonusOverrides: \"<fruit item id>:<percent>\", for example",
                        "\"mineminenomi:gomu_gomu_no_mi:40\". A fruit listed here uses ITS number instead of",
                        "the base -- the two are not added. Set a fruit to 0 to give it the damage bonus but",
                        "no cooldown reduction at all.",
                        "",
                        "This list is separate from fruitBonusOverrides on purpose: a fruit that should hit",
                        "harder is not always one that should also fire more often, and tying the two together",
                        "would remove the ability to tune them apart.")
                .defineList("fruitCooldownOverrides",
                        Arrays.asList("mineminenomi:gomu_gomu_no_mi:25"),
                        AwakeningConfig::validOverride);

        // -- fruit changes ---------------------------------------------------
        REVOKE_ON_FRUIT_CHANGE = builder
                .comment(
                        "Whether changing to a DIFFERENT fruit removes an existing awakening.",
                        "",
                        "On by default, and it matters: Mine Mine no Mi stores awakening as one boolean on the",
                        "player, not per fruit. Leave this off and a player can grind the full timer once, then",
                        "swap to any fruit they like and arrive already awakened -- the requirement becomes a",
                        "one-time toll instead of a per-fruit commitment.",
                        "",
                        "Turn it off only if something else on the server grants awakening and you do not want",
                        "this mod taking it away.")
                .define("revokeOnFruitChange", true);

        // -- misc ------------------------------------------------------------
        ANNOUNCE_AWAKENING = builder
                .comment("Announce to the whole server when someone awakens a fruit.")
                .define("announceAwakening", true);

        FRUIT_ABILITIES_ONLY = builder
                .comment(
                        "Which hits the awakening damage bonus applies to.",
                        "",
                        "false (default, same as before): every Mine Mine no Mi-API ability hit by an awakened",
                        "  player -- devil fruit, haki, styles, racial -- from MMNM or any addon.",
                        "true: only Devil Fruit abilities (and akumalib's Awakening tab), from any fruit mod.",
                        "",
                        "Either way this now covers projectiles, explosions and the addon fruits' own damage",
                        "helpers, not just melee-style abilities.")
                .define("fruitAbilitiesOnly", false);

        // Closes the section opened by push; push and pop must stay paired before build().
        builder.pop();
        SPEC = builder.build();
    }

    /**
     * No instances; all state is static.
     */
    private AwakeningConfig() {}

    /**
     * Attaches SPEC as a SERVER-type config under the fixed file name; Forge stores server configs
     * per world rather than globally.
     */
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER,
                SPEC, "crafttaleawakenings-server.toml");
    }

    // -----------------------------------------------------------------------
    // Override resolution, cached -- the damage event is hot
    // -----------------------------------------------------------------------

    private static volatile Map<ResourceLocation, Integer> overrides = null;
    /**
     * Null means "not built yet". The field is volatile so that a map published by a synchronized
     * builder, or the null written by invalidate(), is seen by other threads without locking on
     * the hot read path.
     */
    private static volatile Map<ResourceLocation, Integer> cooldownOverrides = null;

    /** Percent damage bonus for {@code fruitId}, honouring per-fruit overrides. */
    public static int bonusPercentFor(ResourceLocation fruitId) {
        // A null id skips the map entirely and yields the base percent.
        if (fruitId == null) return BASE_BONUS_PERCENT.get();
        // The volatile field is read once into a local, so the null check and the lookup use the
        // same map even if invalidate() clears the field in between.
        Map<ResourceLocation, Integer> map = overrides;
        // Enters the synchronized builder only when the cache is empty.
        if (map == null) map = buildOverrides();
        Integer specific = map.get(fruitId);
        // An override of 0 is returned as 0 rather than replaced by the base; only a missing entry
        // (null) falls back.
        return specific != null ? specific : BASE_BONUS_PERCENT.get();
    }

    /**
     * Cooldown reduction percent for {@code fruitId}, honouring per-fruit overrides, clamped to 0..100.
     */
    public static int cooldownReductionPercentFor(ResourceLocation fruitId) {
        Map<ResourceLocation, Integer> map = cooldownOverrides;
        if (map == null) map = buildCooldownOverrides();
        // Unlike bonusPercentFor, the cache is built even for a null id. The null id then simply
        // misses and takes the base.
        Integer specific = fruitId == null ? null : map.get(fruitId);
        // Example: the entry "mineminenomi:gomu_gomu_no_mi:150" passes the four-digit pattern, and
        // the clamp below turns it into 100. An unlisted fruit gets the base, which is 25 by
        // default.
        int percent = specific != null ? specific : BASE_COOLDOWN_REDUCTION_PERCENT.get();
        // Clamped here rather than trusted to the config: per-fruit overrides are not range-checked by the spec.
        return Math.max(0, Math.min(100, percent));
    }

    /** Forget cached overrides (e.g. after a config reload). */
    public static void invalidate() { overrides = null; cooldownOverrides = null; }


    /**
     * Double-checked build: the field is re-read under the class lock, so two threads that both
     * saw null parse the list only once.
     */
    private static synchronized Map<ResourceLocation, Integer> buildCooldownOverrides() {
        if (cooldownOverrides != null) return cooldownOverrides;
        cooldownOverrides = parseOverrides(FRUIT_COOLDOWN_OVERRIDES.get(), "fruitCooldownOverrides");
        return cooldownOverrides;
    }

    /**
     * Shared by both builders; listName only labels the log messages. Returns a new HashMap, which
     * is empty for an empty list, and a repeated id keeps its last entry because put overwrites.
     */
    private static Map<ResourceLocation, Integer> parseOverrides(List<? extends String> entries, String listName) {
        Map<ResourceLocation, Integer> map = new HashMap<>();
        for (String entry : entries) {
            // Splits on the last colon so the id keeps its own namespace colon. For example,
            // "mineminenomi:gomu_gomu_no_mi:40" gives the id "mineminenomi:gomu_gomu_no_mi" and
            // the percent "40".
            int split = entry.lastIndexOf(':');
            // No colon (-1) or a leading colon (0) leaves no id text, so the entry is logged and
            // skipped.
            if (split <= 0) {
                LOGGER.error("[Awakenings] Ignoring malformed {} entry '{}'.", listName, entry);
                continue;
            }

            ResourceLocation id = ResourceLocation.m_135820_(entry.substring(0, split));
            // A null result from the id parse marks the text as unusable, so the entry is skipped
            // instead of stored under null.
            if (id == null) {
                LOGGER.error("[Awakenings] Ignoring {} entry '{}': not a valid item id.", listName, entry);
                continue;
            }

            try {
                // The pattern limits the percent to one to four digits, so parseInt cannot
                // overflow on validated entries; the catch handles any other non-numeric text
                // after the last colon.
                map.put(id, Integer.parseInt(entry.substring(split + 1)));
            } catch (NumberFormatException e) {
                LOGGER.error("[Awakenings] Ignoring {} entry '{}': percent is not a number.", listName, entry);
            }
        }
        return map;
    }

    /**
     * The same double-checked lazy build as buildCooldownOverrides, for the damage list.
     */
    private static synchronized Map<ResourceLocation, Integer> buildOverrides() {
        if (overrides != null) return overrides;
        overrides = parseOverrides(FRUIT_BONUS_OVERRIDES.get(), "fruitBonusOverrides");
        return overrides;
    }

    /**
     * Validates format only -- the id itself is checked in {@link #parseOverrides}, where a bad entry is logged and
     * ignored.
     */
    private static boolean validOverride(Object entry) {
        // Requires a namespace and a path made of lowercase letters, digits, underscore, dot or
        // hyphen, followed by a colon and 1 to 4 digits, which allows percents 0..9999. A path
        // containing a slash or an extra colon fails this check.
        return entry instanceof String s && s.matches("[a-z0-9_.-]+:[a-z0-9_.-]+:\\d{1,4}");
    }
}
