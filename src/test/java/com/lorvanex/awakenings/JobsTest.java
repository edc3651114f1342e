/*
 * Each test plays one player-facing job end to end through the test game: players join, get a
 * fruit, time passes in ticks, they hit and run commands, and the test checks the printed lines,
 * the damage or cooldown returned, or the command result. GameTestBase gives every test a fresh
 * folder and sets AwakeningManager's tick counter to zero, so progress passes fall on the same
 * ticks in every test. A config file written by a test takes effect only after game.reload() or
 * restart(). Expected numbers assume the base 25% damage bonus and 25% cooldown cut unless an
 * override is set.
 */
package com.lorvanex.awakenings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.Util;
import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.Test;

/** One test for each job, run through the stand-in game as a player, the console and the client would. */
class JobsTest extends GameTestBase {

    @Test
    void j1GameLoadsTheModAndAConfigLoadDropsTheCachedOverrides() throws Exception {
        // Both configs must be registered, server first, under the file names that serverConfig
        // and clientConfig write to.
        assertEquals(List.of("crafttaleawakenings-server.toml", "crafttaleawakenings-client.toml"),
                ModLoadingContext.get().configs.stream().map(config -> config.fileName).toList());
        awakened("Steve");
        game.join("Alex");
        // 10 damage with the base 25% bonus gives 12.5.
        assertEquals(12.5F, game.hit("Steve", "Alex", 10, "fruit"));
        serverConfig("fruitBonusOverrides = [\"" + GOMU + ":40\"]");
        // restart builds a new game on the same folder, so Steve and Alex must join again and
        // Steve must get his fruit again.
        restart();
        awakened("Steve");
        game.join("Alex");
        // The 40% override replaces the base: 10 × 1.40 = 14.
        assertEquals(14F, game.hit("Steve", "Alex", 10, "fruit"));
    }

    @Test
    void j2PlaytimeAwakensTheFruitAfterTheFirstSighting() throws Exception {
        // With hoursRequired = 1, the fruit awakens once 3600 seconds have been credited.
        serverConfig("hoursRequired = 1");
        game.reload();
        game.join("Steve");
        game.fruit("Steve", GOMU);
        // The first pass only records the fruit, so 3600 passes credit 3599 seconds.
        game.tick(20 * 3600);
        // After 3599 credited seconds nothing has been sent yet, not even a sync packet.
        assertEquals(List.of(), game.output);
        // This one extra pass credits the 3600th second and awakens the fruit.
        game.tick(20);
        // The order is checked too: both sync packets go out before the player's message, and the
        // broadcast comes last.
        assertEquals(List.of("[packet] SSyncDevilFruitPacket to Steve and trackers",
                "[packet] SSyncAbilityDataPacket to Steve",
                "[to Steve] Your devil fruit has awakened.",
                "[broadcast] Steve has awakened their devil fruit."), game.output);
    }

    @Test
    void j3FruitChangeResetsTheTimerRevokesAndRestoresOnReturn() {
        awakened("Steve");
        game.join("Alex");
        game.fruit("Steve", MERA);
        // The switch to mera is seen on the next pass; 20 ticks make one pass.
        game.tick(20);
        assertTrue(printed("[to Steve] Your awakening does not carry to a new fruit -- but the old one is kept, "
                + "and returns if you do."));
        // While Steve holds mera, his gomu awakening gives no bonus.
        assertEquals(10F, game.hit("Steve", "Alex", 10, "fruit"));
        game.as("Steve", "awakening");
        // The timer restarted for mera, so the full default of 24 hours remains.
        assertTrue(printed("[to Steve] You have 24h 0m of playtime left before this fruit awakens."));
        game.fruit("Steve", GOMU);
        // Going back to gomu brings its kept awakening back on the next pass.
        game.tick(20);
        assertTrue(printed("[to Steve] This fruit is already awakened for you. Welcome back."));
        assertEquals(12.5F, game.hit("Steve", "Alex", 10, "fruit"));
    }

    @Test
    void j4AwakeningShowsOwnProgress() {
        game.join("Steve");
        game.as("Steve", "awakening");
        // With no fruit, the command answers the player instead of failing.
        assertEquals("[to Steve] You have no devil fruit to awaken.", last());
        game.fruit("Steve", GOMU);
        game.tick(20);
        game.as("Steve", "awakening");
        assertEquals("[to Steve] You have 24h 0m of playtime left before this fruit awakens.", last());
        game.console("awakening grant Steve");
        game.as("Steve", "awakening");
        assertEquals("[to Steve] You have an awakened fruit (+25% damage, -25% cooldowns).", last());
        game.fruit("Steve", MERA);
        // Granting mera as well leaves gomu in the kept list; only the last line of the reply is
        // checked.
        game.console("awakening grant Steve");
        game.as("Steve", "awakening");
        assertEquals("[to Steve] Also awakened (kept for good, restored on return): " + GOMU, last());
    }

    @Test
    void j5StatusShowsAnotherPlayersProgressToAnOp() {
        awakened("Steve");
        game.join("Alex");
        game.op("Alex");
        // The op gets 1 back, and the reply goes to the op, not to Steve.
        assertEquals(1, game.as("Alex", "awakening status Steve"));
        assertEquals("[to Alex] Steve has an awakened fruit (+25% damage, -25% cooldowns).", last());
    }

    @Test
    void j6GrantAwakensAPlayerWithAFruitAndRefusesOneWithout() {
        game.join("Alex");
        // With no fruit, grant returns 0 and the console gets its reply as an error line.
        assertEquals(0, game.console("awakening grant Alex"));
        assertEquals("error: Alex has no devil fruit to awaken.", last());
        game.fruit("Alex", GOMU);
        assertEquals(1, game.console("awakening grant Alex"));
        assertTrue(printed("[to Alex] Your devil fruit has awakened."));
        // The target's message is printed first; the console's confirmation is the last line.
        assertEquals("Awakened Alex's fruit.", last());
    }

    @Test
    void j7RevokeRemovesTheAwakeningAndTellsTheTarget() {
        awakened("Steve");
        game.join("Alex");
        game.console("awakening revoke Steve");
        assertTrue(printed("[to Steve] Your awakening has been removed."));
        assertEquals("Revoked Steve's awakening and reset their timer.", last());
        // After revoke the hit is back to the plain 10, and the timer was reset as well.
        assertEquals(10F, game.hit("Steve", "Alex", 10, "fruit"));
        game.as("Steve", "awakening");
        assertEquals("[to Steve] You have 24h 0m of playtime left before this fruit awakens.", last());
    }

    @Test
    void j8ResetZeroesOnlyTheTimer() {
        game.join("Steve");
        game.fruit("Steve", GOMU);
        // 61 passes: the first only records the fruit, so 60 seconds are credited, which leaves
        // 23h 59m.
        game.tick(20 * 61);
        game.as("Steve", "awakening");
        assertEquals("[to Steve] You have 23h 59m of playtime left before this fruit awakens.", last());
        game.console("awakening reset Steve");
        assertEquals("Reset Steve's awakening timer. Any existing awakening was left alone -- use revoke to remove that.",
                last());
        game.as("Steve", "awakening");
        assertEquals("[to Steve] You have 24h 0m of playtime left before this fruit awakens.", last());
        game.console("awakening grant Steve");
        // Reset on an awakened player clears only the timer, so the next reply still reports the
        // awakening.
        game.console("awakening reset Steve");
        game.as("Steve", "awakening");
        assertEquals("[to Steve] You have an awakened fruit (+25% damage, -25% cooldowns).", last());
    }

    @Test
    void j9AbilityHitsOfAnAwakenedPlayerDealBonusDamage() {
        awakened("Steve");
        game.join("Alex");
        assertEquals(12.5F, game.hit("Steve", "Alex", 10, "fruit"));
        // A melee hit gets no bonus, and neither does a fruit hit from Alex, who is not awakened.
        assertEquals(10F, game.hit("Steve", "Alex", 10, "melee"));
        assertEquals(10F, game.hit("Alex", "Steve", 10, "fruit"));
    }

    @Test
    void j10AFreshCooldownOfAnAwakenedPlayerIsShortenedOnce() {
        awakened("Steve");
        // The first cooldown is cut to 80 × (1 − 0.25) = 60; a second call for Steve returns the
        // full 80.
        assertEquals(60F, game.cooldown("Steve", 80));
        assertEquals(80F, game.cooldown("Steve", 80));
        game.join("Alex");
        game.fruit("Alex", GOMU);
        // Alex holds gomu but is not awakened, so his cooldown is not cut.
        assertEquals(80F, game.cooldown("Alex", 80));
    }

    @Test
    void j11PerFruitOverridesReplaceTheBaseAfterAReload() throws Exception {
        awakened("Steve");
        game.join("Alex");
        assertEquals(12.5F, game.hit("Steve", "Alex", 10, "fruit"));
        serverConfig("fruitBonusOverrides = [\"" + GOMU + ":40\"]", "fruitCooldownOverrides = [\"" + GOMU + ":50\"]");
        // reload applies both overrides without a restart: 10 × 1.40 = 14 and 80 × (1 − 0.50) =
        // 40.
        game.reload();
        assertEquals(14F, game.hit("Steve", "Alex", 10, "fruit"));
        assertEquals(40F, game.cooldown("Steve", 80));
    }

    @Test
    void j12ProgressIsSavedOnStopAndLoadedOnStart() throws Exception {
        awakened("Steve");
        // Stopping the game saves progress; the new game on the same folder loads it.
        restart();
        game.join("Steve");
        // The saved awakening belongs to gomu, so Steve gets gomu again before he asks.
        game.fruit("Steve", GOMU);
        game.as("Steve", "awakening");
        assertEquals("[to Steve] You have an awakened fruit (+25% damage, -25% cooldowns).", last());
    }

    @Test
    void j13AnAwakenedPlayerIsDrawnWithSmoke() {
        awakened("Steve");
        game.join("Alex");
        // A clock fixed at 0 holds the aura on its first frame, smoke_0.
        Util.clock = () -> 0L;
        assertEquals(List.of("crafttaleawakenings:textures/models/zoanmorph/awaken/smoke_0.png at scale 1.3"),
                game.render("Steve"));
        // Alex is not awakened, so nothing is drawn for him.
        assertEquals(List.of(), game.render("Alex"));
    }
}
