// Stand-in for the devil-fruit mod's DevilFruitCapability: an entity's devil-fruit data, if it has any.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Optional;

import net.minecraft.world.entity.Entity;

public class DevilFruitCapability {
    public static Optional<IDevilFruit> get(Entity entity) {
        return Optional.ofNullable((IDevilFruit) entity.capabilities.get(IDevilFruit.class));
    }
}
