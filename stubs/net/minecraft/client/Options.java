// Stand-in for Minecraft's Options: the key mappings on their default keys, camera type, GUI, graphics and volume options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.*;
import net.minecraft.sounds.*;
import org.lwjgl.glfw.*;
import java.util.*;

public class Options {
    public final KeyMapping keyUp = key("key.forward", GLFW.GLFW_KEY_W, "movement"), keyLeft = key("key.left", GLFW.GLFW_KEY_A, "movement"),
            keyDown = key("key.back", GLFW.GLFW_KEY_S, "movement"), keyRight = key("key.right", GLFW.GLFW_KEY_D, "movement"),
            keyJump = key("key.jump", GLFW.GLFW_KEY_SPACE, "movement"), keyShift = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "movement"),
            keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay"),
            keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    /**
     * Only these eight mappings are listed here, while the game's array holds all of its key
     * mappings, such as inventory, chat and hotbar keys.
     */
    public KeyMapping[] keyMappings = {keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keyAttack, keyUse};
    public boolean hideGui, pauseOnLostFocus = true;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<GraphicsStatus> graphicsMode = new OptionInstance<>(GraphicsStatus.FANCY);
    private final Map<SoundSource, OptionInstance<Double>> volumes = new EnumMap<>(SoundSource.class);

    private static KeyMapping key(String name, int key, String category) { return new KeyMapping(name, key, "key.categories." + category); }
    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
    public OptionInstance<GraphicsStatus> graphicsMode() { return graphicsMode; }
    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource source) { return volumes.computeIfAbsent(source, s -> new OptionInstance<>(1.0)); }
}
