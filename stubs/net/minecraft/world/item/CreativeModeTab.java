// Stand-in for Minecraft's CreativeModeTab: only the type Better Fishing names.
package net.minecraft.world.item;

public class CreativeModeTab {}
