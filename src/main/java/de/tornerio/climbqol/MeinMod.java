package de.tornerio.climbqol;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

// Die Hauptklasse der Mod, die von NeoForge als Einstiegspunkt geladen wird
@Mod(MeinMod.MODID)
public class MeinMod {
    // Der Mod-Name im Code (muss mit der modId aus neoforge.mods.toml übereinstimmen)
    public static final String MODID = "climbqol";
    /**
     * Shared logger for the mod, also used to warn when animation files cannot be read.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    public MeinMod(IEventBus modEventBus, ModContainer modContainer) {
        // Items are registered before the network listener and the config, all on the mod event
        // bus while the mod is constructed.
        ModItems.register(modEventBus);
        modEventBus.addListener(ClimbNetwork::register);
        // COMMON config, so values such as the stamina cell limit and bonus apply on both client
        // and server.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
