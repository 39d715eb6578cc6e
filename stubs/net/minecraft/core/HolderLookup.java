// Stand-in for Minecraft's HolderLookup: only the Provider handed to save/load code.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
