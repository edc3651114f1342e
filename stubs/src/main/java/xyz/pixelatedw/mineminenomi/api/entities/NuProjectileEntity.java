// Stand-in for the devil-fruit mod's NuProjectileEntity: an ability's projectile (its owner is the hit's cause).
package xyz.pixelatedw.mineminenomi.api.entities;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

public class NuProjectileEntity extends Entity {
    public NuProjectileEntity() {
        super(UUID.randomUUID());
    }
}
