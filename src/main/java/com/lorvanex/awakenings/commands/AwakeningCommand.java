package com.lorvanex.awakenings.commands;

import com.lorvanex.awakenings.config.AwakeningConfig;
import com.lorvanex.awakenings.core.AwakeningData;
import com.lorvanex.awakenings.core.AwakeningManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

/**
 * /awakening -- the player-facing command (and the admin controls).
 *
 * - /awakening                  -- usable by every player: shows your own awakening progress.
 * - /awakening status <player>  -- op: shows that player's awakening progress.
 * - /awakening grant <player>   -- op: awaken that player's fruit immediately, skipping the timer.
 * - /awakening revoke <player>  -- op: drop the player's awakening and reset their timer.
 * - /awakening reset <player>   -- op: reset the player's awakening timer only; an existing
 *   awakening is left alone.
 */
public final class AwakeningCommand {

   private AwakeningCommand() {}

   public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
      // The root has no requires clause, so it stays open to every source. Each admin subcommand
      // below carries its own level-2 check.
      dispatcher.register(Commands.m_82127_("awakening")
            // Bare command: check your own progress (no arg = self, allowed for everyone).
            .executes(ctx -> status(ctx.getSource(), ctx.getSource().m_81375_(), true))
            .then(Commands.m_82127_("status")
                  .requires(src -> src.m_6761_(2))
                  .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> status(ctx.getSource(),
                              EntityArgument.m_91474_(ctx, "player"), false))))
            .then(Commands.m_82127_("grant")
                  .requires(src -> src.m_6761_(2))
                  .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> grant(ctx.getSource(),
                              EntityArgument.m_91474_(ctx, "player")))))
            .then(Commands.m_82127_("revoke")
                  .requires(src -> src.m_6761_(2))
                  .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> revoke(ctx.getSource(),
                              EntityArgument.m_91474_(ctx, "player")))))
            .then(Commands.m_82127_("reset")
                  .requires(src -> src.m_6761_(2))
                  .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> reset(ctx.getSource(),
                              EntityArgument.m_91474_(ctx, "player"))))));
   }

   // self = true for `/awakening` itself (second person: "You"), false for the
   // op-only `/awakening status <player>` variant, which uses the player's profile name.
   private static int status(CommandSourceStack source, ServerPlayer target, boolean self)
         throws CommandSyntaxException {
      MinecraftServer server = source.m_81377_();
      AwakeningData.Progress p = AwakeningManager.progressOf(server, target);
      String who = self ? "You" : target.m_36316_().getName();
      String verb = self ? "have" : "has";

      // True only if the player holds a devil fruit.
      boolean hasFruit = DevilFruitCapability.get(target).map(df -> df.getDevilFruit().isPresent()).orElse(false);
      // A player without a fruit is still a successful run (1), unlike grant, which returns 0 for
      // the same case.
      if (!hasFruit) {
         source.m_288197_(() -> Component.m_237113_(who + " " + verb + " no devil fruit to awaken.")
               .m_130940_(ChatFormatting.GRAY), false);
         return 1;
      }

      // The fruit currently held, or null.
      ResourceLocation heldFruit =
            DevilFruitCapability.get(target).flatMap(df -> df.getDevilFruit()).orElse(null);

      if (p.isAwakened()) {
         int percent = AwakeningConfig.bonusPercentFor(heldFruit);
         int cdPercent = AwakeningConfig.cooldownReductionPercentFor(heldFruit);
         // The cooldown note is left out unless the reduction is above zero.
         String cdNote = cdPercent > 0 ? ", -" + cdPercent + "% cooldowns" : "";
         source.m_288197_(() -> Component.m_237113_(
                     who + " " + verb + " an awakened fruit (+" + percent + "% damage" + cdNote + ").")
               .m_130940_(ChatFormatting.GOLD), false);
         // The other-fruit report runs on both the awakened and the pending paths, so earlier
         // awakenings are listed either way.
         reportOtherAwakened(source, p, heldFruit);
         return 1;
      }

      long remaining = AwakeningManager.secondsRemaining(server, target);
      source.m_288197_(() -> Component.m_237113_(
            who + " " + verb + " " + AwakeningManager.formatDuration(remaining)
                  + " of playtime left before this fruit awakens.")
            .m_130940_(ChatFormatting.AQUA), false);
      reportOtherAwakened(source, p, heldFruit);
      return 1;
   }

   /** Tells the source which OTHER fruits the player has awakened besides the held one. */
   private static void reportOtherAwakened(
         CommandSourceStack source, AwakeningData.Progress p, ResourceLocation heldFruit) {
      // Fruits are compared as strings because the awakened set holds strings. A null held fruit
      // makes every entry count as "other".
      String held = heldFruit == null ? null : heldFruit.toString();
      List<String> others = new ArrayList<>();
      for (String fruit : p.awakenedFruitsView()) {
         if (!fruit.equals(held)) others.add(fruit);
      }
      // Nothing is sent when no other fruit is awakened.
      if (others.isEmpty()) return;
      source.m_288197_(() -> Component.m_237113_(
                  "Also awakened (kept for good, restored on return): " + String.join(", ", others))
            .m_130940_(ChatFormatting.DARK_AQUA), false);
   }

   private static int grant(CommandSourceStack source, ServerPlayer target) {
      boolean granted = AwakeningManager.grant(source.m_81377_(), target);
      // A return of 0 tells Brigadier the command failed.
      if (!granted) {
         source.m_81352_(Component.m_237113_(
               target.m_36316_().getName() + " has no devil fruit to awaken."));
         return 0;
      }
      source.m_288197_(() -> Component.m_237113_(
            "Awakened " + target.m_36316_().getName() + "'s fruit."), true);
      return 1;
   }

   private static int revoke(CommandSourceStack source, ServerPlayer target) {
      AwakeningManager.revoke(source.m_81377_(), target);
      // Only revoke messages the target player directly. Grant and reset inform only the command
      // source.
      target.m_213846_(Component.m_237113_("Your awakening has been removed.")
            .m_130940_(ChatFormatting.RED));
      source.m_288197_(() -> Component.m_237113_(
            "Revoked " + target.m_36316_().getName() + "'s awakening and reset their timer."), true);
      return 1;
   }

   private static int reset(CommandSourceStack source, ServerPlayer target) {
      // The awakening state is left untouched, so an awakened player stays awakened after a reset.
      AwakeningManager.resetTimer(source.m_81377_(), target);
      source.m_288197_(() -> Component.m_237113_(
            "Reset " + target.m_36316_().getName()
                  + "'s awakening timer. Any existing awakening was left alone -- use "
                  + "revoke to remove that."), true);
      return 1;
   }
}
