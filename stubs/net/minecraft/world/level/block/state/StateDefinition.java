// Stand-in for Minecraft's StateDefinition: every combination of an owner's property values.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.*;
import net.minecraft.world.level.block.state.properties.*;

public final class StateDefinition<O, S> {
    private final List<S> states;
    private StateDefinition(List<S> states) { this.states = states; }
    public S any() { return states.getFirst(); }

    public static class Builder<O, S> {
        private final O owner;
        private final Set<Property<?>> properties = new LinkedHashSet<>();
        public Builder(O owner) { this.owner = owner; }
        /**
         * Repeated properties are silently dropped and names and value counts go unchecked here,
         * unlike Minecraft, whose builder throws on these.
         */
        public Builder<O, S> add(Property<?>... added) { properties.addAll(List.of(added)); return this; }
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            List<Map<Property<?>, Comparable<?>>> combos = List.of(Map.of());
            for (Property<?> p : properties) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> c : combos) for (Comparable<?> v : p.getPossibleValues()) { Map<Property<?>, Comparable<?>> m = new HashMap<>(c); m.put(p, v); next.add(Map.copyOf(m)); }
                combos = next;
            }
            return new StateDefinition<>(combos.stream().map(c -> factory.apply(owner, c)).toList());
        }
    }
}
