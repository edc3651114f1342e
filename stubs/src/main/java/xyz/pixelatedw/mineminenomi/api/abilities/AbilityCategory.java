// Stand-in for the devil-fruit mod's AbilityCategory (AWAKENING is the category an addon adds).
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityCategory {
    DEVIL_FRUITS, HAKI, AWAKENING
}
