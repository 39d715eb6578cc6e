// Stand-in for Minecraft's NbtIo: binary NBT (type byte, then the payload; compounds end with TAG_END).
package net.minecraft.nbt;

import java.io.*;

public final class NbtIo {
    public static void writeAnyTag(Tag tag, DataOutput out) throws IOException { out.writeByte(tag.getId()); writePayload(tag, out); }
    /**
     * A type byte of TAG_END throws IOException in this stub, where Minecraft gives the end tag.
     */
    public static Tag readAnyTag(DataInput in) throws IOException { return readPayload(in.readByte(), in); }
    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        switch (tag) {
            case CompoundTag c -> { for (String k : c.getAllKeys()) { Tag v = c.get(k); out.writeByte(v.getId()); out.writeUTF(k); writePayload(v, out); } out.writeByte(Tag.TAG_END); }
            case ListTag l -> { out.writeByte(l.getElementType()); out.writeInt(l.size()); for (Tag e : l) writePayload(e, out); }
            case StringTag s -> out.writeUTF(s.value());
            case IntArrayTag a -> { out.writeInt(a.getAsIntArray().length); for (int i : a.getAsIntArray()) out.writeInt(i); }
            case NumericTag n -> { switch (n.getId()) {
                case Tag.TAG_BYTE -> out.writeByte(n.getAsNumber().byteValue()); case Tag.TAG_INT -> out.writeInt(n.getAsNumber().intValue()); default -> out.writeDouble(n.getAsNumber().doubleValue()); } }
            default -> throw new IOException("Unknown tag " + tag);
        }
    }
    private static Tag readPayload(byte id, DataInput in) throws IOException {
        switch (id) {
            case Tag.TAG_BYTE: return NumericTag.valueOf(in.readByte());
            case Tag.TAG_INT: return NumericTag.valueOf(in.readInt());
            case Tag.TAG_DOUBLE: return NumericTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_INT_ARRAY: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
            case Tag.TAG_LIST: { byte type = in.readByte(); int n = in.readInt(); ListTag l = new ListTag(); for (int i = 0; i < n; i++) l.add(readPayload(type, in)); return l; }
            case Tag.TAG_COMPOUND: { CompoundTag c = new CompoundTag(); for (byte t; (t = in.readByte()) != Tag.TAG_END; ) { String k = in.readUTF(); c.put(k, readPayload(t, in)); } return c; }
            // Only byte, int, double, string, int-array, list and compound tags are read in this
            // stub; Minecraft also reads short, long, float, byte-array and long-array tags.
            default: throw new IOException("Unknown tag type " + id);
        }
    }
    private NbtIo() {}
}
