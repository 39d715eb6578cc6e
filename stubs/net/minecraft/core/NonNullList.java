// Stand-in for Minecraft's NonNullList: a fixed-size list of non-null values.
package net.minecraft.core;

import java.util.*;

public class NonNullList<E> extends AbstractList<E> {
    private final Object[] values; private final Object defaultValue;
    private NonNullList(Object[] values, Object defaultValue) { this.values = values; this.defaultValue = defaultValue; }
    public static <E> NonNullList<E> withSize(int size, E defaultValue) { Object[] v = new Object[size]; Arrays.fill(v, Objects.requireNonNull(defaultValue)); return new NonNullList<>(v, defaultValue); }
    @SuppressWarnings("unchecked") @Override public E get(int i) { return (E) values[i]; }
    @Override public E set(int i, E value) { E old = get(i); values[i] = Objects.requireNonNull(value); return old; }
    @Override public int size() { return values.length; }
    @Override public void clear() { Arrays.fill(values, defaultValue); }
}
