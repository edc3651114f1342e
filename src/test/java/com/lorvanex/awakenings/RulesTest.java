/*
 * Checks, one part at a time, the rules the jobs depend on: how override entries are parsed and
 * clamped, how progress reacts to fruit changes and config switches, how old saves load and how
 * durations print, which hits get the damage bonus, when the aura is drawn and by which renderers,
 * and that admin subcommands stay hidden from non-ops. Some tests call AwakeningConfig,
 * AwakeningData or AwakeningManager directly. The config tests set a value and call invalidate
 * before reading it back. The rest go through the test game as JobsTest does.
 */
package com.lorvanex.awakenings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvanex.awakenings.config.AwakeningConfig;
import com.lorvanex.awakenings.core.AwakeningData;
import com.lorvanex.awakenings.core.AwakeningManager;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

/** The rules, branches and error paths the jobs rest on, by part. */
class RulesTest extends GameTestBase {

    @Nested
    class Overrides {
        @Test
        void entriesSplitOnTheLastColonSkipBadOnesAndTheLastWins() {
            // The id is split off at the last colon, so hie's id keeps its own colon, and of its
            // two entries the later one, 6, wins. Mera's entry has the non-numeric percent x, so
            // it is skipped and mera falls back to the base 25.
            AwakeningConfig.FRUIT_BONUS_OVERRIDES.set(List.of("nocolon", ":7", "Bad:id:9", MERA + ":x", GOMU + ":40",
                    "mineminenomi:hie_hie_no_mi:5", "mineminenomi:hie_hie_no_mi:6"));
            // invalidate is called after set, so the lookups below read this list.
            AwakeningConfig.invalidate();
            assertEquals(40, AwakeningConfig.bonusPercentFor(ResourceLocation.m_135820_(GOMU)));
            assertEquals(25, AwakeningConfig.bonusPercentFor(ResourceLocation.m_135820_(MERA)));
            assertEquals(6, AwakeningConfig.bonusPercentFor(ResourceLocation.m_135820_("mineminenomi:hie_hie_no_mi")));
            // An empty path and a null fruit both get the base 25.
            assertEquals(25, AwakeningConfig.bonusPercentFor(new ResourceLocation("minecraft", "")));
            assertEquals(25, AwakeningConfig.bonusPercentFor(null));
        }

        @Test
        void cooldownPercentIsClampedAndANullFruitGetsTheBase() {
            AwakeningConfig.FRUIT_COOLDOWN_OVERRIDES.set(List.of(GOMU + ":150"));
            AwakeningConfig.invalidate();
            // 150 is clamped to 100, a full cut.
            assertEquals(100, AwakeningConfig.cooldownReductionPercentFor(ResourceLocation.m_135820_(GOMU)));
            assertEquals(25, AwakeningConfig.cooldownReductionPercentFor(null));
        }
    }

    @Nested
    class Progress {
        @Test
        void anEarnedFruitCountsOnlyWhileHeld() throws Exception {
            awakened("Steve");
            game.join("Alex");
            game.fruit("Steve", MERA);
            // Two passes after the switch to mera, Steve's kept gomu awakening still gives no
            // bonus while he holds mera.
            game.tick(40);
            assertEquals(10F, game.hit("Steve", "Alex", 10, "fruit"));
        }

        @Test
        void revokeOnFruitChangeOffKeepsTheFlag() throws Exception {
            // With revokeOnFruitChange off, the fruit change keeps the bonus and prints no "does
            // not carry" notice.
            serverConfig("revokeOnFruitChange = false");
            game.reload();
            awakened("Steve");
            game.join("Alex");
            game.fruit("Steve", MERA);
            game.tick(40);
            assertEquals(12.5F, game.hit("Steve", "Alex", 10, "fruit"));
            assertFalse(game.output.stream().anyMatch(line -> line.contains("does not carry")));
        }

        @Test
        void announceAwakeningOffBroadcastsNothing() throws Exception {
            serverConfig("announceAwakening = false");
            game.reload();
            awakened("Steve");
            // The player is still told of the awakening; only the broadcast is turned off.
            assertTrue(printed("[to Steve] Your devil fruit has awakened."));
            assertFalse(game.output.stream().anyMatch(line -> line.startsWith("[broadcast]")));
        }

        @Test
        void loadConvertsTheOldFlagAndSkipsABadKey() {
            UUID id = UUID.randomUUID();
            // An entry in the older shape: a fruit id plus a single awakened flag, which must
            // still load as awakened.
            CompoundTag old = new CompoundTag();
            old.m_128359_("fruit", GOMU);
            old.m_128379_("awakened", true);
            CompoundTag players = new CompoundTag();
            // An entry whose key is not a UUID is skipped and does not stop the valid entry from
            // loading.
            players.m_128365_("not-a-uuid", new CompoundTag());
            players.m_128365_(id.toString(), old);
            CompoundTag root = new CompoundTag();
            root.m_128365_("players", players);
            assertTrue(AwakeningData.load(root).get(id).isAwakened());
        }

        @Test
        void durationsDropSeconds() {
            // Seconds are dropped, not rounded: 59 s reads "less than a minute" and 3599 s reads
            // "59m".
            assertEquals("less than a minute", AwakeningManager.formatDuration(59));
            assertEquals("1m", AwakeningManager.formatDuration(60));
            assertEquals("59m", AwakeningManager.formatDuration(3599));
            // Hours appear from 3600 s, and the minutes are shown even when they are zero.
            assertEquals("1h 0m", AwakeningManager.formatDuration(3600));
        }
    }

    @Nested
    class Damage {
        @Test
        void selfHitsAndNonLivingCausesGetNoBonus() {
            awakened("Steve");
            ServerPlayer alex = game.join("Alex");
            // Hitting oneself gets no bonus, even when awakened.
            assertEquals(10F, game.hit("Steve", "Steve", 10, "fruit"));
            NuProjectileEntity projectile = new NuProjectileEntity();
            // The cause here is a projectile, not a living entity, so there is no bonus; the
            // damage is read back from lastHurt.
            alex.hurt(new DamageSource(projectile, projectile), 10);
            assertEquals(10F, alex.lastHurt);
        }

        @Test
        void projectileHitsGetTheBonus() {
            awakened("Steve");
            game.join("Alex");
            // Projectile hits count as ability hits: 10 × 1.25 = 12.5.
            assertEquals(12.5F, game.hit("Steve", "Alex", 10, "projectile"));
        }

        @Test
        void fruitAbilitiesOnlyKeepsFruitAndAwakeningCategories() throws Exception {
            serverConfig("fruitAbilitiesOnly = true");
            game.reload();
            awakened("Steve");
            game.join("Alex");
            // With fruitAbilitiesOnly on, a haki hit loses the bonus while an awakening hit keeps
            // it.
            assertEquals(10F, game.hit("Steve", "Alex", 10, "haki"));
            assertEquals(12.5F, game.hit("Steve", "Alex", 10, "awakening"));
        }

        @Test
        void aZeroOverrideGivesNoBonus() throws Exception {
            serverConfig("fruitBonusOverrides = [\"" + GOMU + ":0\"]");
            game.reload();
            awakened("Steve");
            game.join("Alex");
            // A 0% override is kept, so there is no bonus; it does not fall back to the base 25.
            assertEquals(10F, game.hit("Steve", "Alex", 10, "fruit"));
        }
    }

    @Nested
    class Aura {
        @Test
        void invisibleEntitiesGetNoAura() {
            awakened("Steve").m_6842_(true);
            assertEquals(List.of(), game.render("Steve"));
        }

        @Test
        void showAuraOffDrawsNothing() throws Exception {
            // showAura is a client setting, and the reload reads it.
            clientConfig("showAura = false");
            game.reload();
            awakened("Steve");
            assertEquals(List.of(), game.render("Steve"));
        }

        @Test
        void theFrameFollowsTheClock() throws Exception {
            clientConfig("auraCycleMillis = 2000");
            game.reload();
            awakened("Steve");
            // 1300 ms into a 2000 ms cycle expects the frame smoke_2.
            Util.clock = () -> 1300L;
            assertEquals(List.of("crafttaleawakenings:textures/models/zoanmorph/awaken/smoke_2.png at scale 1.3"),
                    game.render("Steve"));
        }

        @Test
        void theLayerIsOnEveryLivingRendererAndSkin() {
            ServerPlayer steve = awakened("Steve");
            // These are the dispatcher's renderers plus the player skins. The base renderer draws
            // nothing, so every recorded texture comes from a layer.
            List<EntityRenderer<?>> renderers = new ArrayList<>(Minecraft.m_91087_().m_91290_().f_114362_.values());
            renderers.addAll(game.skins.values());
            List<String> drawn = new ArrayList<>();
            for (EntityRenderer<?> renderer : renderers) {
                @SuppressWarnings("unchecked")
                EntityRenderer<ServerPlayer> raw = (EntityRenderer<ServerPlayer>) renderer;
                // The buffer source records the texture of each render type and returns no vertex
                // consumer.
                raw.m_7392_(steve, 0F, 0F, new PoseStack(), type -> {
                    drawn.add(type.texture.toString());
                    return null;
                }, 0);
            }
            assertEquals(4, drawn.size());
        }
    }

    @Test
    void adminSubcommandsAreRefusedToANonOp() {
        awakened("Steve");
        game.join("Alex");
        for (String subcommand : List.of("status", "grant", "revoke", "reset")) {
            // A non-op gets 0 and the same unknown-command text as for a typo, so the admin
            // subcommands are not revealed.
            assertEquals(0, game.as("Alex", "awakening " + subcommand + " Steve"));
            assertEquals("[to Alex] error: Unknown or incomplete command: awakening " + subcommand + " Steve", last());
        }
    }
}
