// Stand-in for Minecraft's CompoundTag: named tags.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    /**
     * A null value throws NullPointerException in this stub; Minecraft's CompoundTag throws
     * IllegalArgumentException for a null value.
     */
    public Tag put(String key, Tag value) { return tags.put(key, Objects.requireNonNull(value)); }
    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public boolean contains(String key, int type) { Tag t = tags.get(key); int id = t == null ? TAG_END : t.getId(); return id == type || type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE; }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public void putByte(String k, byte v) { put(k, NumericTag.valueOf(v)); }
    public void putInt(String k, int v) { put(k, NumericTag.valueOf(v)); }
    public void putDouble(String k, double v) { put(k, NumericTag.valueOf(v)); }
    public void putBoolean(String k, boolean v) { putByte(k, (byte) (v ? 1 : 0)); }
    public void putString(String k, String v) { put(k, StringTag.valueOf(v)); }
    public void putUUID(String k, UUID v) {
        long m = v.getMostSignificantBits(), l = v.getLeastSignificantBits();
        put(k, new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }
    private Number number(String k) { return tags.get(k) instanceof NumericTag n ? n.getAsNumber() : 0; }
    public byte getByte(String k) { return number(k).byteValue(); }
    public int getInt(String k) { return number(k).intValue(); }
    public double getDouble(String k) { return number(k).doubleValue(); }
    public boolean getBoolean(String k) { return getByte(k) != 0; }
    public String getString(String k) { return tags.get(k) instanceof StringTag s ? s.value() : ""; }
    public UUID getUUID(String k) {
        // If the tag is not an IntArrayTag, this stub throws ClassCastException, and a short array
        // throws ArrayIndexOutOfBoundsException; Minecraft throws IllegalArgumentException for any
        // tag that is not an int array of length four.
        int[] a = ((IntArrayTag) tags.get(k)).getAsIntArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    public CompoundTag getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String k, int type) { return tags.get(k) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag(); }
    @Override public byte getId() { return TAG_COMPOUND; }
    @Override public CompoundTag copy() { CompoundTag t = new CompoundTag(); tags.forEach((k, v) -> t.put(k, v.copy())); return t; }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints plain key:value pairs in this stub, not Minecraft's SNBT with quoting and type
     * suffixes.
     */
    @Override public String toString() {
        StringJoiner j = new StringJoiner(",", "{", "}"); tags.forEach((k, v) -> j.add(k + ":" + v)); return j.toString();
    }
}
