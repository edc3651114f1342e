/*
 * Boots the mod by registering the server and client config specs, then wiring listeners. Config
 * loading and reloading arrive on the mod event bus and both lead to the same
 * AwakeningConfig.invalidate call. Server ticks and command registration are game events, so they
 * go on the Forge event bus.
 */
package com.lorvanex.awakenings;

import com.lorvanex.awakenings.commands.AwakeningCommand;
import com.lorvanex.awakenings.config.AwakeningClientConfig;
import com.lorvanex.awakenings.config.AwakeningConfig;
import com.lorvanex.awakenings.core.AwakeningManager;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(LorvaNexAwakenings.MOD_ID)
public class LorvaNexAwakenings {
   /**
    * Also used as the logger name and as the texture namespace for the aura frames.
    */
   public static final String MOD_ID = "crafttaleawakenings";
   public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

   public LorvaNexAwakenings() {
      AwakeningConfig.register();
      AwakeningClientConfig.register();
      FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onConfigLoad);
      FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onConfigReload);
      // A static method reference is enough because AwakeningManager holds no per-instance state
      // here.
      MinecraftForge.EVENT_BUS.addListener(AwakeningManager::onServerTick);
      MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);
   }

   private void onRegisterCommands(RegisterCommandsEvent event) {
      AwakeningCommand.register(event.getDispatcher());
   }

   private void onConfigLoad(ModConfigEvent.Loading event) {
      AwakeningConfig.invalidate();
   }

   private void onConfigReload(ModConfigEvent.Reloading event) {
      AwakeningConfig.invalidate();
   }
}
