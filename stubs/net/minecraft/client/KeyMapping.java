// Stand-in for Minecraft's KeyMapping (with NeoForge's key modifier): named bindings, looked up by their bound key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.*;
import net.minecraft.network.chat.*;
import net.neoforged.neoforge.client.settings.*;
import java.util.*;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();
    private final String name;
    private InputConstants.Key key;
    private KeyModifier keyModifier = KeyModifier.NONE;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) { this(name, InputConstants.Type.KEYSYM, keyCode, category); }
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name; this.key = type.getOrCreate(keyCode);
        ALL.put(name, this);
        MAP.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
    }

    public static void click(InputConstants.Key key) { for (KeyMapping m : MAP.getOrDefault(key, List.of())) m.clickCount++; }
    public static void set(InputConstants.Key key, boolean held) { for (KeyMapping m : MAP.getOrDefault(key, List.of())) m.setDown(held); }
    public static void releaseAll() { for (KeyMapping m : ALL.values()) { m.clickCount = 0; m.setDown(false); } }
    public static void resetMapping() { MAP.clear(); for (KeyMapping m : ALL.values()) MAP.computeIfAbsent(m.key, k -> new ArrayList<>()).add(m); }

    /**
     * Ignores the key modifier, unlike NeoForge, whose isDown also requires the modifier and
     * conflict context to be active.
     */
    public boolean isDown() { return isDown; }
    public void setDown(boolean down) { isDown = down; }
    public boolean consumeClick() { if (clickCount == 0) return false; clickCount--; return true; }
    public String getName() { return name; }
    public InputConstants.Key getKey() { return key; }
    public KeyModifier getKeyModifier() { return keyModifier; }
    public void setKeyModifierAndCode(KeyModifier modifier, InputConstants.Key key) { keyModifier = modifier; this.key = key; }
    public Component getTranslatedKeyMessage() { return keyModifier.getCombinedName(key, key::getDisplayName); }
}
