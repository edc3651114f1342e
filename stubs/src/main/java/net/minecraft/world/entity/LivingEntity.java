// Stand-in for Minecraft's LivingEntity: hurting it posts Forge's LivingHurtEvent and keeps the damage taken.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    public float lastHurt;

    public LivingEntity(UUID uuid) {
        super(uuid);
    }

    public boolean hurt(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        lastHurt = event.getAmount();
        return lastHurt > 0;
    }
}
