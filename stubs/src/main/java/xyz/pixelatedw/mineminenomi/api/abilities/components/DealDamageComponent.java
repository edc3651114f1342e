// Stand-in for the devil-fruit mod's DealDamageComponent: how an ability hurts its target.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class DealDamageComponent {
    public boolean hurtTarget(LivingEntity attacker, LivingEntity target, float amount, DamageSource source) {
        return target.hurt(source, amount);
    }
}
