// Stand-in for Minecraft's DamageSources: the damage kinds an entity can take.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource generic() { return new DamageSource("generic"); }
}
