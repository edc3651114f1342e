package com.lorvanex.awakenings.client;

import com.lorvanex.awakenings.LorvaNexAwakenings;
import com.lorvanex.awakenings.config.AwakeningClientConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.Util;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.models.entities.AwakeningSmokeModel;

/**
 * An animated smoke aura drawn around entities that have awakened a devil fruit.
 *
 * - 4 frames played in order, then repeat.
 * - Total cycle length is configurable in the client config.
 * - Skipped for invisible entities and when the aura is turned off in the client config.
 *
 * Driven by wall-clock milliseconds rather than ageInTicks.
 */
public class AwakeningSmokeLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

   // Animation frames, played in order.
   private static final ResourceLocation[] FRAMES = {
         tex("smoke_0"), tex("smoke_1"), tex("smoke_2"), tex("smoke_3")
   };

   // Global size multiplier, tweakable in one place.
   private static final float SCALE = 1.3F;

   /**
    * Built once per layer, so every entity drawn by one renderer shares this model instance.
    */
   private final AwakeningSmokeModel model;

   private static ResourceLocation tex(String name) {
      return new ResourceLocation(LorvaNexAwakenings.MOD_ID,
            "textures/models/zoanmorph/awaken/" + name + ".png");
   }

   public AwakeningSmokeLayer(EntityRendererProvider.Context ctx, RenderLayerParent<T, M> parent) {
      super(parent);
      this.model = new AwakeningSmokeModel(ctx.m_174023_(AwakeningSmokeModel.LAYER_LOCATION));
   }

   /**
    * The limb, head and age arguments go unused. Frame choice depends only on the shared clock, so
    * every aura on screen shows the same frame at once.
    */
   @Override
   public void m_6494_(PoseStack pose, MultiBufferSource buffer, int packedLight, T entity,
                      float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                      float netHeadYaw, float headPitch) {
      // Re-read every frame, so flipping the toggle takes effect immediately with no restart.
      if (!AwakeningClientConfig.SHOW_AURA.get()) return;
      // Invisible entities get no aura.
      if (entity.m_20145_()) return;

      // Only entities with an awakened fruit.
      if (!isAwakened(entity)) return;

      // Cycle time in ms, evenly split across the 4 frames.
      float cycleMs = AwakeningClientConfig.AURA_CYCLE_MILLIS.get();
      // Example: a 2000 ms cycle gives 500 ms per frame. A clock of 1300 ms past the cycle start
      // gives 1300 / 500 = 2.6, which selects frame 2.
      float cyclePos = (Util.m_137550_() % (long) cycleMs) / (cycleMs / FRAMES.length);
      // Float division can land exactly on FRAMES.length, so the index is clamped to the last
      // frame.
      int frame = Math.min(FRAMES.length - 1, (int) Math.floor(cyclePos));

      pose.m_85836_();
      pose.m_85841_(SCALE, SCALE, SCALE);

      VertexConsumer vc = buffer.m_6299_(RenderType.m_110458_(FRAMES[frame]));

      // We don't animate the model; render it at its rest pose.
      this.model.setupAnim(entity, 0f, 0f, 0f, 0f, 0f);

      // White vertex color, opaque, no overlay.
      this.model.m_7695_(pose, vc, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

      pose.m_85849_();
   }

   /** True once the entity has awakened a fruit. */
   private static boolean isAwakened(LivingEntity entity) {
      // An entity without the capability counts as not awakened.
      return DevilFruitCapability.get(entity)
            .map(IDevilFruit::hasAwakenedFruit)
            .orElse(false);
   }
}
