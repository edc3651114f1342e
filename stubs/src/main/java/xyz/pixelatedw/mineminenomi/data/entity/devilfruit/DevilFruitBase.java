// Stand-in for the devil-fruit mod's capability data: the fruit held (or none) and the player's awakened flag.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class DevilFruitBase implements IDevilFruit {
    private ResourceLocation fruit;
    private boolean awakened;

    @Override
    public boolean hasAwakenedFruit() { return awakened; }

    @Override
    public void setAwakenedFruit(boolean awakened) { this.awakened = awakened; }

    @Override
    public Optional<ResourceLocation> getDevilFruit() { return Optional.ofNullable(fruit); }

    public void setDevilFruit(ResourceLocation fruit) { this.fruit = fruit; }
}
