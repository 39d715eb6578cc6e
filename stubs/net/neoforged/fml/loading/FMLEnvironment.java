// Stand-in for NeoForge's FMLEnvironment: only what Better Fishing calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static boolean production = false;
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
