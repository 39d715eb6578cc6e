// Stand-in for Minecraft's DamageSource: the kind of damage, by its message id.
package net.minecraft.world.damagesource;

public record DamageSource(String getMsgId) {}
