// Stand-in for the devil-fruit mod's SSyncDevilFruitPacket: a player's fruit data, for clients.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.player.Player;

public class SSyncDevilFruitPacket {
    public SSyncDevilFruitPacket(Player player) {
    }

    @Override
    public String toString() { return "SSyncDevilFruitPacket"; }
}
