// Stand-in for Minecraft's Input: the local player's movement input.
package net.minecraft.client.player;

public class Input {
    public float leftImpulse, forwardImpulse;
    public boolean up, down, left, right, jumping, shiftKeyDown;

    public void tick(boolean sneaking, float sneakingSpeed) {}
}
