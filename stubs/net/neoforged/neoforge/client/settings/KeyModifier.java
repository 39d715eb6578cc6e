// Stand-in for NeoForge's KeyModifier: the modifier key a mapping needs, named in front of the key.
package net.neoforged.neoforge.client.settings;

import com.mojang.blaze3d.platform.*;
import java.util.function.*;
import net.minecraft.network.chat.*;

public enum KeyModifier {
    CONTROL("Ctrl"), SHIFT("Shift"), ALT("Alt"), NONE(null);

    private final String label;
    KeyModifier(String label) { this.label = label; }

    public Component getCombinedName(InputConstants.Key key, Supplier<Component> defaultLogic) {
        return this == NONE ? defaultLogic.get() : Component.literal(label + " + " + defaultLogic.get().getString());
    }
}
