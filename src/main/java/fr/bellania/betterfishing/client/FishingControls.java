package fr.bellania.betterfishing.client;

import fr.bellania.betterfishing.game.Fight;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Maps the fishing controls onto the player's vanilla key bindings. */
public final class FishingControls {
    /** The vanilla binding for a pull direction. */
    public static KeyMapping pullKey(Fight.Pull pull) {
        var options = Minecraft.getInstance().options;
        return switch (pull) {
            case LEFT -> options.keyLeft;
            case RIGHT -> options.keyRight;
            case BACK -> options.keyDown;
            case NONE -> throw new IllegalArgumentException("No key for a neutral pull");
        };
    }

    /** The key that pulls against {@code direction}. */
    public static KeyMapping counterKey(Fight.Direction direction) {
        return pullKey(direction.opposite());
    }

    /** The use binding, which reels in. */
    public static KeyMapping useKey() {
        return Minecraft.getInstance().options.keyUse;
    }

    public static Component label(KeyMapping key) {
        return key.getTranslatedKeyMessage();
    }

    /** Holding more than one pull key yields {@link Fight.Pull#NONE}. */
    public static Fight.Pull readPull() {
        Fight.Pull pull = Fight.Pull.NONE;
        for (Fight.Pull candidate : new Fight.Pull[]{Fight.Pull.LEFT, Fight.Pull.RIGHT, Fight.Pull.BACK}) {
            if (!pullKey(candidate).isDown()) continue;
            if (pull != Fight.Pull.NONE) return Fight.Pull.NONE;
            pull = candidate;
        }
        return pull;
    }

    private FishingControls() {}
}
