// Stand-in for Minecraft's FriendlyByteBuf: Minecraft's encodings over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.*;
import java.io.*;
import java.nio.charset.*;
import java.util.*;
import javax.annotation.*;
import net.minecraft.nbt.*;

public class FriendlyByteBuf {
    private final ByteBuf source;
    public FriendlyByteBuf(ByteBuf source) { this.source = source; }
    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }
    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }
    public FriendlyByteBuf writeDouble(double v) { source.writeDouble(v); return this; }
    public short readUnsignedByte() { return source.readUnsignedByte(); }
    public boolean readBoolean() { return source.readBoolean(); }
    public float readFloat() { return source.readFloat(); }
    public double readDouble() { return source.readDouble(); }
    public FriendlyByteBuf writeVarInt(int v) { return writeVarLong(v & 0xFFFFFFFFL); }
    /**
     * This stub accepts up to ten bytes and keeps the low 32 bits; Minecraft throws once a VarInt
     * runs past five bytes.
     */
    public int readVarInt() { return (int) readVarLong(); }
    public FriendlyByteBuf writeVarLong(long v) {
        for (; (v & ~0x7FL) != 0; v >>>= 7) source.writeByte((int) (v & 0x7F) | 0x80);
        source.writeByte((int) v); return this;
    }
    public long readVarLong() {
        long v = 0; byte b; int shift = 0;
        do { if (shift >= 70) throw new IllegalStateException("VarLong too big"); b = source.readByte(); v |= (long) (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0);
        return v;
    }
    public FriendlyByteBuf writeUUID(UUID id) { source.writeLong(id.getMostSignificantBits()); source.writeLong(id.getLeastSignificantBits()); return this; }
    public UUID readUUID() { return new UUID(source.readLong(), source.readLong()); }
    public FriendlyByteBuf writeNbt(@Nullable Tag tag) {
        if (tag == null) { source.writeByte(Tag.TAG_END); return this; }
        try { NbtIo.writeAnyTag(tag, new ByteBufOutputStream(source)); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }
    @Nullable public CompoundTag readNbt() {
        if (source.getByte(source.readerIndex()) == Tag.TAG_END) { source.readByte(); return null; }
        // This stub has no size limit, and a root that is not a compound throws
        // ClassCastException; Minecraft caps the read size and throws DecoderException for a
        // non-compound root.
        try { return (CompoundTag) NbtIo.readAnyTag(new ByteBufInputStream(source)); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
