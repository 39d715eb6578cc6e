// Stand-in for Minecraft's MouseHandler: grabbing disables the window's GLFW cursor, releasing restores it.
package net.minecraft.client;

import org.lwjgl.glfw.*;

public class MouseHandler {
    private final Minecraft minecraft;
    private boolean mouseGrabbed;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public boolean isMouseGrabbed() { return mouseGrabbed; }
    public void grabMouse() { mouseGrabbed = true; cursor(GLFW.GLFW_CURSOR_DISABLED); }
    public void releaseMouse() { mouseGrabbed = false; cursor(GLFW.GLFW_CURSOR_NORMAL); }
    private void cursor(int mode) { GLFW.glfwSetInputMode(minecraft.getWindow().getWindow(), GLFW.GLFW_CURSOR, mode); }
}
