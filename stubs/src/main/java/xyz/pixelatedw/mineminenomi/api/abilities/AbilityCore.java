// Stand-in for the devil-fruit mod's AbilityCore: the kind of an ability, with its category.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class AbilityCore<A> {
    private final AbilityCategory category;

    public AbilityCore(AbilityCategory category) {
        this.category = category;
    }

    public AbilityCategory getCategory() { return category; }
}
