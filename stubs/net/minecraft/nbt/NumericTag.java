// Stand-in for Minecraft's numeric tags (byte, int, double) in one class.
package net.minecraft.nbt;

public record NumericTag(byte getId, Number getAsNumber) implements Tag {
    public static NumericTag valueOf(byte v) { return new NumericTag((byte) TAG_BYTE, v); }
    public static NumericTag valueOf(int v) { return new NumericTag((byte) TAG_INT, v); }
    public static NumericTag valueOf(double v) { return new NumericTag((byte) TAG_DOUBLE, v); }
    @Override public NumericTag copy() { return this; }
    @Override public String toString() { return getAsNumber + (getId == TAG_BYTE ? "b" : getId == TAG_DOUBLE ? "d" : ""); }
}
