// Stand-in for Minecraft's DamageSource: what dealt a hit (direct) and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity direct;
    private final Entity cause;

    public DamageSource(Entity direct, Entity cause) {
        this.direct = direct;
        this.cause = cause;
    }

    public Entity m_7639_() { return cause; }

    public Entity m_7640_() { return direct; }
}
