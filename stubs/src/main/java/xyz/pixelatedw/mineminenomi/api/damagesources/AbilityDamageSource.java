// Stand-in for the devil-fruit mod's AbilityDamageSource: damage dealt by an ability.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class AbilityDamageSource extends DamageSource {
    private final AbilityCore<?> core;

    public AbilityDamageSource(Entity user, AbilityCore<?> core) {
        super(user, user);
        this.core = core;
    }

    public AbilityCore<?> getAbilityCore() { return core; }
}
