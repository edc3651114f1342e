/*
 * Shortens the cooldown that CooldownComponent starts when the entity has an awakened devil fruit,
 * by hooking startCooldown at its start and at its return. The start hook stores whether a
 * cooldown was already running. The return hook reads that stored flag within the same call, so
 * only a newly begun cooldown gets scaled. Both the remaining and starting values are then scaled
 * by the fruit's configured percentage.
 */
package com.lorvanex.awakenings.mixin;

import com.lorvanex.awakenings.config.AwakeningConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

@Mixin(value = CooldownComponent.class, remap = false)
public abstract class CooldownComponentMixin {

    @Shadow private float cooldown;
    @Shadow private float startCooldown;

    @Shadow public abstract boolean isOnCooldown();

    /**
     * Set at the head of each startCooldown call and read at its return, so it only has meaning
     * between those two hooks.
     */
    @Unique private boolean crafttaleawakenings$wasAlreadyRunning;

    // Remember whether a cooldown was already running so it is not reduced a second time.
    @Inject(method = "startCooldown(Lnet/minecraft/world/entity/LivingEntity;F)V",
            at = @At("HEAD"), remap = false)
    private void crafttaleawakenings$noteExistingCooldown(LivingEntity entity, float requested, CallbackInfo ci) {
        this.crafttaleawakenings$wasAlreadyRunning = this.isOnCooldown();
    }

    // Shortens a freshly started cooldown by the configured percentage for awakened fruits, never below 1.
    @Inject(method = "startCooldown(Lnet/minecraft/world/entity/LivingEntity;F)V",
            at = @At("RETURN"), remap = false)
    private void crafttaleawakenings$reduceAwakenedCooldown(LivingEntity entity, float requested, CallbackInfo ci) {
        if (!AwakeningConfig.ENABLED.get()) return;
        if (this.crafttaleawakenings$wasAlreadyRunning) return;
        if (entity == null) return;
        if (!this.isOnCooldown()) return;
        if (this.cooldown <= 0f) return;

        // An entity without the capability yields null here and is left unchanged.
        IDevilFruit df = DevilFruitCapability.get(entity).orElse(null);
        if (df == null || !df.hasAwakenedFruit()) return;

        ResourceLocation fruitId = df.getDevilFruit().orElse(null);
        int percent = AwakeningConfig.cooldownReductionPercentFor(fruitId);
        if (percent <= 0) return;

        // With percent 25, factor is 0.75: cooldown 200 becomes 150, while 1.2 would become 0.9
        // and is raised to 1. Percent above 100 gives a negative factor, which the clamp also
        // turns into 1.
        float factor = 1f - percent / 100f;
        this.cooldown = Math.max(1f, this.cooldown * factor);
        this.startCooldown = Math.max(1f, this.startCooldown * factor);
    }
}
