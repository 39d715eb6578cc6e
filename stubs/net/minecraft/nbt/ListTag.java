// Stand-in for Minecraft's ListTag: a list of tags.
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    @Override public Tag get(int i) { return list.get(i); }
    @Override public Tag set(int i, Tag t) { return list.set(i, t); }
    /**
     * No element-type check in this stub; Minecraft's ListTag throws when the added tag's type
     * differs from the list's.
     */
    @Override public void add(int i, Tag t) { list.add(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }
    @Override public int size() { return list.size(); }
    public CompoundTag getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public String getString(int i) { return i >= 0 && i < size() ? get(i).getAsString() : ""; }
    public byte getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }
    @Override public byte getId() { return TAG_LIST; }
    @Override public ListTag copy() { ListTag t = new ListTag(); for (Tag e : list) t.add(e.copy()); return t; }
    @Override public String toString() { return list.toString(); }
}
