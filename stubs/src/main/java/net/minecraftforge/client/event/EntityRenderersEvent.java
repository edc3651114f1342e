// Stand-in for Forge's EntityRenderersEvent: AddLayers lets mods add layers to the renderers, player skins included.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, EntityRenderer<? extends Player>> skins;
        private final EntityRendererProvider.Context context;

        public AddLayers(Map<String, EntityRenderer<? extends Player>> skins, EntityRendererProvider.Context context) {
            this.skins = skins;
            this.context = context;
        }

        public Set<String> getSkins() { return skins.keySet(); }

        /**
         * Returns the plain renderer; Forge's version casts it to the living renderer type the
         * caller asks for.
         */
        public EntityRenderer<? extends Player> getSkin(String skinName) { return skins.get(skinName); }

        public EntityRendererProvider.Context getContext() { return context; }
    }
}
