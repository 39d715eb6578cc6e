// Stand-in for Minecraft's ParticleTypes: the particles Better Fishing spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType SPLASH = new SimpleParticleType("splash"), BUBBLE = new SimpleParticleType("bubble"), FISHING = new SimpleParticleType("fishing");
    private ParticleTypes() {}
}
