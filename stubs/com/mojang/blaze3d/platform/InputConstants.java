// Stand-in for Mojang's InputConstants: keys by type and GLFW code, named as the game names them (key.keyboard.x, key.mouse.right).
package com.mojang.blaze3d.platform;

import java.lang.reflect.*;
import net.minecraft.network.chat.*;
import org.lwjgl.glfw.*;
import java.util.*;

public class InputConstants {
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_UNKNOWN);

    /**
     * A name not already registered fails here with NullPointerException; the game's getKey also
     * accepts a type prefix with a number and otherwise throws IllegalArgumentException.
     */
    public static Key getKey(String name) { return Objects.requireNonNull(Type.BY_NAME.get(name), name); }

    public enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private static final Map<String, Key> BY_NAME = new HashMap<>();
        private final String prefix;
        private final Map<Integer, Key> map = new HashMap<>();
        Type(String prefix) { this.prefix = prefix; }

        static {
            for (Field field : GLFW.class.getFields()) {
                String name = field.getName();
                if (!name.startsWith("GLFW_KEY_") || name.equals("GLFW_KEY_LAST")) continue;
                try { KEYSYM.getOrCreate(field.getInt(null), "key.keyboard." + name.substring(9).toLowerCase(Locale.ROOT).replace("kp_", "keypad.").replace('_', '.')); }
                catch (IllegalAccessException e) { throw new IllegalStateException(e); }
            }
            String[] mouse = {"left", "right", "middle", "4", "5", "6", "7", "8"};
            for (int i = 0; i < mouse.length; i++) MOUSE.getOrCreate(i, "key.mouse." + mouse[i]);
        }

        public Key getOrCreate(int value) { return getOrCreate(value, prefix + "." + value); }
        private Key getOrCreate(int value, String name) { return map.computeIfAbsent(value, v -> { Key key = new Key(name, this, v); BY_NAME.put(name, key); return key; }); }
    }

    public record Key(String name, Type type, int value) {
        public String getName() { return name; }
        public Type getType() { return type; }
        public int getValue() { return value; }
        /** A printable key shows its character in upper case, as GLFW names it on a US layout; others their translated name. */
        public Component getDisplayName() {
            String tail = name.substring(name.lastIndexOf('.') + 1);
            return type == Type.KEYSYM && tail.length() == 1 ? Component.literal(tail.toUpperCase(Locale.ROOT)) : Component.translatable(name);
        }
        @Override public String toString() { return name; }
    }
}
