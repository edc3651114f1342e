package com.lorvanex.awakenings.client;

import com.lorvanex.awakenings.LorvaNexAwakenings;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Attaches the Awakenings animated smoke-aura render layer to every living-entity
 * renderer (players of any skin model, zombies, etc.). The layer itself only
 * draws the aura on entities that have awakened a fruit, so it is harmless on
 * unawakened entities. Client-side only.
 */
@Mod.EventBusSubscriber(modid = LorvaNexAwakenings.MOD_ID,
        value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientSetup {

   private ClientSetup() {}

   @SubscribeEvent
   public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
      EntityRendererProvider.Context ctx = event.getContext();
      int attached = 0;

      // Every registered entity renderer (zombies, mobs...).
      Map<EntityType<?>, EntityRenderer<?>> renderers =
            Minecraft.m_91087_().m_91290_().f_114362_;
      // Renderers that are not living-entity renderers return false and are left out of the count.
      for (EntityRenderer<?> r : renderers.values()) {
         if (attach(ctx, r)) attached++;
      }

      // Player renderers are not in the dispatcher map -- they're registered per skin.
      for (String skin : event.getSkins()) {
         if (attach(ctx, event.getSkin(skin))) attached++;
      }

      // The second number is the total skin count, not how many skins got the layer.
      LorvaNexAwakenings.LOGGER.info(
            "[Awakenings] Aura layer attached to {} renderer(s), including {} player skin(s).",
            attached, event.getSkins().size());
   }

   private static boolean attach(EntityRendererProvider.Context ctx, EntityRenderer<?> r) {
      if (r instanceof LivingEntityRenderer<?, ?> living) {
         // Throwable is caught so that one failing renderer doesn't stop the others from getting
         // the layer.
         try {
            // Raw types are needed because the wildcard types of this renderer can't be matched to
            // the layer's T and M.
            @SuppressWarnings({ "unchecked", "rawtypes" })
            LivingEntityRenderer raw = (LivingEntityRenderer) living;
            @SuppressWarnings({ "unchecked", "rawtypes" })
            RenderLayer layer = new AwakeningSmokeLayer(ctx, raw);
            raw.m_115326_(layer);
            return true;
         } catch (Throwable t) {
            // Fail soft: log and leave this renderer without the aura.
            LorvaNexAwakenings.LOGGER.warn(
                  "[Awakenings] Could not attach aura layer to {}: {}",
                  r.getClass().getSimpleName(), t.toString());
         }
      }
      return false;
   }
}
