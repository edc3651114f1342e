// Stand-in for Minecraft's Entity: an id, visibility, and the capabilities other mods attach.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Entity {
    public final Map<Class<?>, Object> capabilities = new HashMap<>();
    private final UUID uuid;
    private boolean invisible;

    public Entity(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID m_20148_() { return uuid; }

    public boolean m_20145_() { return invisible; }

    public void m_6842_(boolean invisible) { this.invisible = invisible; }
}
