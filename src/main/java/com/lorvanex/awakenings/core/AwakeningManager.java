package com.lorvanex.awakenings.core;

import com.lorvanex.awakenings.LorvaNexAwakenings;
import com.lorvanex.awakenings.config.AwakeningConfig;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.handlers.ability.ProgressionHandler;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket;

/**
 * Per-second playtime accrual and the awakening event itself.
 *
 * <p><b>What counts as online.</b> A pass every 20 ticks, over every player that is actually in the server. Offline
 * time is never credited.
 */
public final class AwakeningManager {

    /** Server ticks between accrual passes; each pass credits one second. */
    private static final int TICKS_PER_PASS = 20;

    private static int tickCounter = 0;

    private AwakeningManager() {}

    // -----------------------------------------------------------------------
    // Accrual
    // -----------------------------------------------------------------------

    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so the counter moves once per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!AwakeningConfig.ENABLED.get()) return;

        // Credit follows server ticks, not the wall clock. When the server runs below 20 ticks per
        // second, each credited second takes longer in real time.
        if (++tickCounter < TICKS_PER_PASS) return;
        tickCounter = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        AwakeningData data = AwakeningData.get(server);
        // Example: 24 hours gives 86400 seconds. Multiplying by 3600L keeps the product a long.
        long required = AwakeningConfig.HOURS_REQUIRED.get() * 3600L;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            tickPlayer(server, data, player, required);
        }
    }

    private static void tickPlayer(MinecraftServer server, AwakeningData data, ServerPlayer player, long required) {
        IDevilFruit devilFruit = DevilFruitCapability.get(player).orElse(null);
        // Players without the fruit capability are skipped and keep whatever progress is saved.
        if (devilFruit == null) return;

        // No fruit, nothing to accrue. Progress is NOT cleared -- a player between fruits has not abandoned theirs.
        String fruitId = devilFruit.getDevilFruit().map(Object::toString).orElse(null);
        if (fruitId == null) return;

        AwakeningData.Progress progress = data.get(player.m_20148_());

        // -- first time we see this player ---------------------------------
        //
        // Adopt their current fruit as the baseline.
        if (progress.fruitId == null) {
            // The first sighting only records the fruit. Crediting starts on the next pass.
            data.resetTo(player.m_20148_(), fruitId);
            return;
        }

        // -- they changed fruit --------------------------------------------
        //
        // Earned awakenings are remembered per fruit, so returning to one restores it. Revocation for a fruit that was
        // never earned is governed by REVOKE_ON_FRUIT_CHANGE.
        if (!progress.fruitId.equals(fruitId)) {
            // Read before resetTo switches the record to the new fruit.
            boolean alreadyEarned = progress.hasAwakened(fruitId);
            // Changing fruit costs the timer, and no second is credited on the pass that sees the
            // change.
            data.resetTo(player.m_20148_(), fruitId);

            if (alreadyEarned) {
                // They have done the hours on THIS fruit before, and the awakened flag is kept on the player rather
                // than on a fruit, so restore it.
                if (!devilFruit.hasAwakenedFruit()) {
                    devilFruit.setAwakenedFruit(true);
                    syncFruit(player);
                }
                player.m_213846_(Component.m_237113_("This fruit is already awakened for you. Welcome back.")
                        .m_130940_(ChatFormatting.GOLD));
                return;
            }

            // The bonus is the player's FLAG rather than a per-fruit fact, which is why a never-earned fruit must be
            // revoked here -- otherwise finishing the timer on one fruit hands the bonus to every fruit the player
            // picks up.
            if (AwakeningConfig.REVOKE_ON_FRUIT_CHANGE.get() && devilFruit.hasAwakenedFruit()) {
                // Revokes only when the flag is actually set, so a player holding an unawakened
                // fruit gets no message.
                devilFruit.setAwakenedFruit(false);
                syncFruit(player);
                player.m_213846_(Component.m_237113_(
                        "Your awakening does not carry to a new fruit -- but the old one is kept, and returns if you do.")
                        .m_130940_(ChatFormatting.RED));
            }
            return;
        }

        // -- accruing ------------------------------------------------------------

        if (progress.isAwakened()) {
            // Already awakened. Re-assert in case something reset the flag.
            if (!devilFruit.hasAwakenedFruit()) {
                // The flag is re-asserted every pass, but a sync is sent only when it actually
                // differs, not once a second.
                devilFruit.setAwakenedFruit(true);
                syncFruit(player);
            }
            return;
        }

        // Credit is added before the check, so the pass that reaches the requirement awakens at
        // once.
        data.addSeconds(player.m_20148_(), 1L);

        // Uses >= rather than ==. Lowering hoursRequired below a player's saved seconds awakens
        // them on their next pass.
        if (progress.seconds >= required) {
            awaken(server, data, player, devilFruit);
        }
    }

    // -----------------------------------------------------------------------
    // Awakening
    // -----------------------------------------------------------------------

    private static void awaken(MinecraftServer server, AwakeningData data, ServerPlayer player, IDevilFruit devilFruit) {
        // The saved record is marked first. The player flag follows, and then clients are told.
        data.markAwakened(player.m_20148_());
        devilFruit.setAwakenedFruit(true);
        syncFruit(player);

        player.m_213846_(Component.m_237113_("Your devil fruit has awakened.").m_130940_(ChatFormatting.GOLD));

        if (AwakeningConfig.ANNOUNCE_AWAKENING.get()) {
            String name = player.m_36316_().getName();
            server.m_6846_().m_240416_(
                    Component.m_237113_(name + " has awakened their devil fruit.").m_130940_(ChatFormatting.GOLD), false);
        }
    }

    /**
     * Send the fruit change to the player and everyone tracking them, then refresh their ability list.
     */
    private static void syncFruit(ServerPlayer player) {
        // Tracking players are included, so other clients also see the fruit change.
        ModNetwork.sendToAllTrackingAndSelf(new SSyncDevilFruitPacket(player), player);
        refreshAbilities(player);
    }

    /**
     * Recompute which fruit abilities the player holds and sync them to the player.
     */
    private static void refreshAbilities(ServerPlayer player) {
        // By the time this runs, the saved data and the flag have already changed, so a failure
        // here leaves them in place.
        try {
            ProgressionHandler.checkForPossibleFruitAbilities(player);
            ProgressionHandler.checkAllForNewUnlocks(player, false);
            ModNetwork.sendTo(new SSyncAbilityDataPacket(player), player);
        } catch (RuntimeException e) {
            // This runs on the server tick, so a failure is logged rather than thrown.
            LorvaNexAwakenings.LOGGER.error("[Awakenings] Ability unlock refresh failed for {}",
                    player.m_36316_().getName(), e);
        }
    }

    // -----------------------------------------------------------------------
    // Admin overrides
    // -----------------------------------------------------------------------

    /** Awaken a player immediately, bypassing the timer. Sets their timer to the required value. */
    public static boolean grant(MinecraftServer server, ServerPlayer player) {
        IDevilFruit devilFruit = DevilFruitCapability.get(player).orElse(null);
        if (devilFruit == null) return false;

        String fruitId = devilFruit.getDevilFruit().map(Object::toString).orElse(null);
        if (fruitId == null) return false;

        AwakeningData data = AwakeningData.get(server);
        // Earlier seconds are discarded. Afterwards the timer equals the requirement exactly, so
        // it reads as complete.
        data.resetTo(player.m_20148_(), fruitId);
        data.addSeconds(player.m_20148_(), AwakeningConfig.HOURS_REQUIRED.get() * 3600L);
        awaken(server, data, player, devilFruit);
        return true;
    }

    /** Take the awakening away and zero the timer. */
    public static void revoke(MinecraftServer server, ServerPlayer player) {
        IDevilFruit devilFruit = DevilFruitCapability.get(player).orElse(null);
        String fruitId = devilFruit == null ? null : devilFruit.getDevilFruit().map(Object::toString).orElse(null);

        AwakeningData data = AwakeningData.get(server);
        // This also runs with a null fruit id, when the player has no capability or no fruit.
        data.forgetAwakening(player.m_20148_(), fruitId);
        data.resetTo(player.m_20148_(), fruitId);

        // Without the capability, only the saved data is changed.
        if (devilFruit != null) {
            devilFruit.setAwakenedFruit(false);
            syncFruit(player);
        }
    }

    /** Zero the timer without touching the awakened flag. */
    public static void resetTimer(MinecraftServer server, ServerPlayer player) {
        IDevilFruit devilFruit = DevilFruitCapability.get(player).orElse(null);
        String fruitId = devilFruit == null ? null : devilFruit.getDevilFruit().map(Object::toString).orElse(null);
        AwakeningData.get(server).resetTo(player.m_20148_(), fruitId);
    }

    // -----------------------------------------------------------------------
    // Reading progress
    // -----------------------------------------------------------------------

    public static AwakeningData.Progress progressOf(MinecraftServer server, ServerPlayer player) {
        return AwakeningData.get(server).get(player.m_20148_());
    }

    public static String formatDuration(long seconds) {
        // Seconds are dropped. 3725 gives "1h 2m", 125 gives "2m", and 59 gives "less than a
        // minute".
        if (seconds < 60) return "less than a minute";
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        if (hours == 0) return minutes + "m";
        return hours + "h " + minutes + "m";
    }

    /** Seconds left until awakening. Zero once awakened. */
    public static long secondsRemaining(MinecraftServer server, @Nullable ServerPlayer player) {
        // A null player reads as 0, the same as an awakened one.
        if (player == null) return 0;
        AwakeningData.Progress progress = AwakeningData.get(server).get(player.m_20148_());
        if (progress.isAwakened()) return 0;
        long required = AwakeningConfig.HOURS_REQUIRED.get() * 3600L;
        // Clamped at zero for players whose saved seconds exceed a lowered requirement.
        return Math.max(0L, required - progress.seconds);
    }
}
