// Stand-in for the devil-fruit mod's ProgressionHandler: the ability unlocks, which this stand-in has none of.
package xyz.pixelatedw.mineminenomi.handlers.ability;

import net.minecraft.world.entity.player.Player;

public class ProgressionHandler {
    public static void checkForPossibleFruitAbilities(Player player) {
    }

    public static void checkAllForNewUnlocks(Player player, boolean silent) {
    }
}
