/*
 * Raises the amount that DealDamageComponent.hurtTarget passes to LivingEntity.hurt when the
 * attacker holds an awakened devil fruit. It reads the source and amount from the intercepted
 * call, finds the attacking living entity, checks its devil-fruit capability and scales the amount
 * by the configured percentage for that fruit; any failed check leaves the arguments unchanged.
 */
package com.lorvanex.awakenings.mixin;

import com.lorvanex.awakenings.config.AwakeningConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

/**
 * Damage-Boost für alle Devil-Fruit-Abilities mit awakened Versionen.
 *
 * Wirkt auf {@link DealDamageComponent#hurtTarget(LivingEntity, LivingEntity, float,
 * net.minecraft.world.damagesource.DamageSource)}.
 * Modifiziert den Schadenswert des darin aufgerufenen {@code hurt} via {@link ModifyArgs}.
 *
 * Faktor wird über das Attacker-Devil-Fruit bestimmt — nur wenn die awakened-Variante
 * gehalten wird gibt es Boost.
 */
@Mixin(value = DealDamageComponent.class, remap = false)
public class DealDamageComponentMixin {

    /**
     * Runs on each hurt call inside hurtTarget; argument 0 is the DamageSource and argument 1 the
     * float amount, matching hurt's signature.
     */
    @ModifyArgs(
            method = "hurtTarget(Lnet/minecraft/world/entity/LivingEntity;" +
                     "Lnet/minecraft/world/entity/LivingEntity;" +
                     "FLnet/minecraft/world/damagesource/DamageSource;)Z",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/entity/LivingEntity;" +
                              "hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z"),
            remap = false)
    private void crafttaleawakenings$applyAwakeningBonus(Args args) {
        if (!AwakeningConfig.ENABLED.get()) return;

        float damage = args.get(1);
        // Zero or negative amounts pass through unscaled.
        if (damage <= 0) return;

        DamageSource source = args.get(0);
        if (source == null) return;
        Entity from = source.m_7639_();
        // Falls back to m_7640_ when m_7639_ gives no entity; a non-living result ends the bonus.
        if (from == null) from = source.m_7640_();
        if (!(from instanceof LivingEntity attacker)) return;

        IDevilFruit df = DevilFruitCapability.get(attacker).orElse(null);
        if (df == null || !df.hasAwakenedFruit()) return;

        ResourceLocation fruitId = df.getDevilFruit().orElse(null);
        int percent = AwakeningConfig.bonusPercentFor(fruitId);
        // A percent of zero means no bonus, so the argument is left as it was.
        if (percent == 0) return;

        // Example: damage 8 with percent 25 gives 8 * (1 + 0.25) = 10; dividing by 100.0f keeps
        // the factor fractional instead of truncating it to an integer.
        args.set(1, damage * (1.0f + percent / 100.0f));
    }
}
