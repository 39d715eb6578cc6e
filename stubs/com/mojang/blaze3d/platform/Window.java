// Stand-in for Mojang's Window: a GLFW window with no client API, on GLFW's Null platform (no display needed).
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.*;

public final class Window {
    private final long window;
    private final int width, height;

    public Window(int width, int height, String title) {
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        window = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (window == 0L) throw new IllegalStateException("GLFW could not create the window");
        this.width = width; this.height = height;
    }

    public long getWindow() { return window; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    /**
     * The GUI scale is fixed at 2 here; the game derives it from the GUI scale option.
     */
    public int getGuiScaledWidth() { return width / 2; }
    public int getGuiScaledHeight() { return height / 2; }
    public void close() { GLFW.glfwDestroyWindow(window); GLFW.glfwTerminate(); }
}
