// Stand-in for Minecraft's KeyboardInput: movement input read from the movement key mappings.
package net.minecraft.client.player;

import net.minecraft.client.*;

public class KeyboardInput extends Input {
    private final Options options;

    public KeyboardInput(Options options) { this.options = options; }

    @Override
    public void tick(boolean sneaking, float sneakingSpeed) {
        up = options.keyUp.isDown(); down = options.keyDown.isDown(); left = options.keyLeft.isDown(); right = options.keyRight.isDown();
        float scale = sneaking ? sneakingSpeed : 1.0F;
        forwardImpulse = (up == down ? 0 : up ? 1 : -1) * scale;
        leftImpulse = (left == right ? 0 : left ? 1 : -1) * scale;
        jumping = options.keyJump.isDown();
        shiftKeyDown = options.keyShift.isDown();
    }
}
