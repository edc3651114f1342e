// Stand-in for the devil-fruit mod's IDevilFruit: the fruit an entity holds and its awakened flag.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface IDevilFruit {
    boolean hasAwakenedFruit();

    void setAwakenedFruit(boolean awakened);

    Optional<ResourceLocation> getDevilFruit();
}
