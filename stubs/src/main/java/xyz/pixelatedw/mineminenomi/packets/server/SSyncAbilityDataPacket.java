// Stand-in for the devil-fruit mod's SSyncAbilityDataPacket: a player's abilities, for their client.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.player.Player;

public class SSyncAbilityDataPacket {
    public SSyncAbilityDataPacket(Player player) {
    }

    @Override
    public String toString() { return "SSyncAbilityDataPacket"; }
}
