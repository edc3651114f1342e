// Stand-in for the devil-fruit mod's CooldownComponent: an ability's cooldown, in ticks.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.world.entity.LivingEntity;

public class CooldownComponent {
    private float cooldown;
    private float startCooldown;

    public boolean isOnCooldown() { return cooldown > 0; }

    public void startCooldown(LivingEntity entity, float cooldown) {
        this.cooldown = cooldown;
        this.startCooldown = cooldown;
    }

    public void tick() {
        if (cooldown > 0) cooldown--;
    }

    public float getCooldown() { return cooldown; }
}
