// Stand-in for DataFixerUpper's MapCodec: here only a factory of the value it decodes to.
package com.mojang.serialization;

import java.util.function.*;

public final class MapCodec<A> {
    private final Supplier<A> factory;
    private MapCodec(Supplier<A> factory) { this.factory = factory; }
    public static <A> MapCodec<A> unit(Supplier<A> factory) { return new MapCodec<>(factory); }
    public A create() { return factory.get(); }
}
