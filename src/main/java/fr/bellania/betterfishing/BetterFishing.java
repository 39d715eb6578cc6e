/*
 * Builds the mod when it is loaded. Storage and aquarium content register on the mod bus, the
 * server and client config specs from Settings register with the container, and network payload
 * registration is added as a mod-bus listener. Sessions' static handlers join the game event bus,
 * while ValidationWorld's handlers join only when a system property asks for them outside
 * production.
 */
package fr.bellania.betterfishing;

import fr.bellania.betterfishing.aquarium.Aquariums;
import fr.bellania.betterfishing.network.FishingNetwork;
import fr.bellania.betterfishing.server.Sessions;
import fr.bellania.betterfishing.server.ValidationWorld;
import fr.bellania.betterfishing.storage.FishingStorage;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

/** Mod entry point: wires gameplay handlers, network codecs and configuration. */
@Mod(BetterFishing.ID)
public final class BetterFishing {
    public static final String ID = "better_fishing";

    public BetterFishing(IEventBus bus, ModContainer container) {
        FishingStorage.register(bus);
        Aquariums.register(bus);
        container.registerConfig(ModConfig.Type.SERVER, Settings.SERVER);
        container.registerConfig(ModConfig.Type.CLIENT, Settings.CLIENT);
        bus.addListener(FishingNetwork::register);
        NeoForge.EVENT_BUS.register(Sessions.class);
        // Boolean.getBoolean is true only when the property is set to "true", ignoring case, so
        // both the explicit flag and a non-production environment are needed.
        if (Boolean.getBoolean("better_fishing.validation") && !FMLEnvironment.production) {
            NeoForge.EVENT_BUS.register(ValidationWorld.class);
        }
    }
}
