// Stand-in for Minecraft's GraphicsStatus: the graphics mode option.
package net.minecraft.client;

public enum GraphicsStatus { FAST, FANCY, FABULOUS }
