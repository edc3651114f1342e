// Stand-in for Forge's MinecraftForge: the game-wide event bus (a new one each time the stand-in game starts).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static IEventBus EVENT_BUS = new EventBus();
}
