package com.lorvanex.awakenings.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Awakening progress for every player on the server, stored as world
 * SavedData and keyed by player UUID.
 */
public class AwakeningData extends SavedData
{
    /**
     * Key the saved data is stored under. Changing it leaves existing progress unreachable under
     * the new name.
     */
    private static final String KEY = "crafttaleawakenings";

    /**
     * Everything the mod tracks for one player: the fruit being timed, the
     * seconds banked toward it, and every fruit that has earned awakening.
     */
    public static class Progress
    {
        /** The fruit being timed right now, or null before the first one is checked. */
        @Nullable
        public String fruitId;

        /** Seconds banked toward {@link #fruitId} specifically. */
        public long seconds;

        /** Every fruit that has earned awakening. Never cleared by changing fruit. */
        public final Set<String> awakenedFruits = new LinkedHashSet<>();

        public boolean isAwakened()
        {
            // True only when the fruit currently being timed is in the earned set. An earned fruit
            // that is not the current one does not count.
            return fruitId != null && awakenedFruits.contains(fruitId);
        }

        public boolean hasAwakened(@Nullable String id)
        {
            return id != null && awakenedFruits.contains(id);
        }

        public Set<String> awakenedFruitsView()
        {
            // Read-only view, so holders of it cannot change the set. Changes go through
            // markAwakened and forgetAwakening, which mark the data dirty.
            return Collections.unmodifiableSet(awakenedFruits);
        }
    }

    private final Map<UUID, Progress> progress = new HashMap<>();

    public static AwakeningData get(MinecraftServer server)
    {
        // Kept on the overworld so every dimension shares one copy.
        return server.m_129783_()
                     .m_8895_()
                     .m_164861_(AwakeningData::load, AwakeningData::new, KEY);
    }

    public static AwakeningData load(CompoundTag tag)
    {
        AwakeningData data = new AwakeningData();
        CompoundTag all = tag.m_128469_("players");

        for (String key : all.m_128431_())
        {
            try
            {
                CompoundTag entry = all.m_128469_(key);

                Progress playerProgress = new Progress();
                playerProgress.fruitId = entry.m_128441_("fruit") ? entry.m_128461_("fruit") : null;
                playerProgress.seconds = entry.m_128454_("seconds");

                // 8 is the string tag type. Older records have no list and come
                // back with an empty set here; they are converted just below.
                ListTag list = entry.m_128437_("awakenedFruits", 8);
                for (int i = 0; i < list.size(); i++)
                {
                    playerProgress.awakenedFruits.add(list.m_128778_(i));
                }

                // Older records stored a single "awakened" flag against
                // whatever fruit was being timed. Honour it rather than quietly
                // stripping anyone who had already awakened.
                if (entry.m_128471_("awakened") && playerProgress.fruitId != null)
                {
                    playerProgress.awakenedFruits.add(playerProgress.fruitId);
                }

                // UUID.fromString throws IllegalArgumentException on a malformed key. The catch
                // below then drops only that player's record.
                data.progress.put(UUID.fromString(key), playerProgress);
            }
            catch (IllegalArgumentException ignored)
            {
                // A corrupt key should not prevent the rest of the data loading.
            }
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag)
    {
        CompoundTag all = new CompoundTag();

        // "fruit" is written only when set, so a null fruitId loads back as null. The old single
        // "awakened" flag is never written back, so the conversion in load happens once.
        progress.forEach((uuid, playerProgress) ->
        {
            CompoundTag entry = new CompoundTag();
            if (playerProgress.fruitId != null)
            {
                entry.m_128359_("fruit", playerProgress.fruitId);
            }
            entry.m_128356_("seconds", playerProgress.seconds);

            ListTag list = new ListTag();
            for (String fruit : playerProgress.awakenedFruits)
            {
                list.add(StringTag.m_129297_(fruit));
            }
            entry.m_128365_("awakenedFruits", list);

            all.m_128365_(uuid.toString(), entry);
        });

        tag.m_128365_("players", all);
        return tag;
    }

    public Progress get(UUID playerId)
    {
        // Creates and stores an empty Progress for an unseen player without marking the data
        // dirty. It is saved once a mutating call marks it.
        return progress.computeIfAbsent(playerId, id -> new Progress());
    }

    /**
     * Begin timing {@code newFruitId} from zero.
     *
     * <p>The set of awakened fruits is left untouched, so earned awakenings
     * survive a fruit change.
     */
    public void resetTo(UUID playerId, @Nullable String newFruitId)
    {
        Progress playerProgress = get(playerId);
        playerProgress.fruitId = newFruitId;
        playerProgress.seconds = 0;
        // Marks the data dirty so the reset is saved.
        m_77762_();
    }

    public void addSeconds(UUID playerId, long seconds)
    {
        get(playerId).seconds += seconds;
        // Dirtied on every call, which the manager makes once per pass for each player being
        // timed.
        m_77762_();
    }

    /** Record that the fruit currently being timed has earned awakening. */
    public void markAwakened(UUID playerId)
    {
        Progress playerProgress = get(playerId);
        if (playerProgress.fruitId != null)
        {
            playerProgress.awakenedFruits.add(playerProgress.fruitId);
        }
        // Marked dirty even when there was no fruit to record.
        m_77762_();
    }

    /** Forget that a specific fruit has awakened. */
    public void forgetAwakening(UUID playerId, @Nullable String fruitId)
    {
        if (fruitId == null)
        {
            return;
        }

        // Dirtied only when the fruit was actually in the set.
        if (get(playerId).awakenedFruits.remove(fruitId))
        {
            m_77762_();
        }
    }
}
