/*
 * Raises the damage of ability hits by a living attacker whose devil fruit is awakened, using the
 * percent configured for that fruit. onHurt filters the hurt event in order: the mod must be
 * enabled, the damage positive, the attacker a living entity other than the victim, the source an
 * ability, and the fruit awakened. Only then does it scale the amount, with isAbilityDamage and
 * isFruitCategory deciding which sources count.
 */
package com.lorvanex.awakenings.core;

import com.lorvanex.awakenings.LorvaNexAwakenings;
import com.lorvanex.awakenings.config.AwakeningConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

/**
 * Applies the awakening damage bonus to ability hits.
 */
@Mod.EventBusSubscriber(modid = LorvaNexAwakenings.MOD_ID)
public final class AwakeningDamageEvents {

    private AwakeningDamageEvents() {}

    /**
     * HIGH priority runs this before normal-priority hurt listeners, so those listeners see the
     * boosted amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onHurt(LivingHurtEvent event) {
        if (!AwakeningConfig.ENABLED.get()) return;

        float damage = event.getAmount();
        // There is nothing to scale when the amount is zero or negative.
        if (damage <= 0.0F) return;

        // -- the source -------------------------------------------------------
        DamageSource source = event.getSource();
        Entity cause = source.m_7639_();
        // Self-inflicted ability hits get no bonus.
        if (!(cause instanceof LivingEntity attacker) || attacker == event.getEntity()) return;

        if (!isAbilityDamage(source)) return;

        // -- the condition ----------------------------------------------------
        IDevilFruit devilFruit = DevilFruitCapability.get(attacker).orElse(null);
        if (devilFruit == null || !devilFruit.hasAwakenedFruit()) return;

        // -- the bonus --------------------------------------------------------
        ResourceLocation fruitId = devilFruit.getDevilFruit().orElse(null);
        int percent = AwakeningConfig.bonusPercentFor(fruitId);
        // A configured 0 exits without touching the event.
        if (percent == 0) return;

        // Example: 10 damage at 25% becomes 10 * (1 + 0.25) = 12.5.
        event.setAmount(damage * (1.0F + percent / 100.0F));
    }

    /**
     * Whether this hit counts as an ability: an {@link AbilityDamageSource} (limited to fruit abilities when
     * {@code fruitAbilitiesOnly} is set), or a hit delivered by a {@link NuProjectileEntity}.
     */
    private static boolean isAbilityDamage(DamageSource source) {
        // With fruitAbilitiesOnly off, every AbilityDamageSource counts whatever its category.
        if (source instanceof AbilityDamageSource ability) {
            if (!AwakeningConfig.FRUIT_ABILITIES_ONLY.get()) return true;
            return isFruitCategory(ability.getAbilityCore());
        }

        Entity direct = source.m_7640_();
        // Sources that are not an AbilityDamageSource still count when the entity returned by
        // m_7640_ is a NuProjectileEntity, and these hits bypass the fruitAbilitiesOnly filter.
        return direct instanceof NuProjectileEntity;
    }

    /** Devil fruit abilities, plus the awakening category, which is matched by name. */
    private static boolean isFruitCategory(AbilityCore<?> core) {
        // A source with no ability core never counts as a fruit ability.
        if (core == null) return false;
        AbilityCategory category = core.getCategory();
        return category == AbilityCategory.DEVIL_FRUITS || "AWAKENING".equals(category.name());
    }

}
