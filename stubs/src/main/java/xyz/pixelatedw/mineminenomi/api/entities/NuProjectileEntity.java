// Stand-in for the devil-fruit mod's NuProjectileEntity: an ability's projectile, with its owner.
package xyz.pixelatedw.mineminenomi.api.entities;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class NuProjectileEntity extends Entity {
    private final LivingEntity owner;

    public NuProjectileEntity(LivingEntity owner) {
        super(UUID.randomUUID());
        this.owner = owner;
    }

    public LivingEntity getOwner() { return owner; }
}
