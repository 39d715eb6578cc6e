// Stand-in for Minecraft's Screenshot: nothing is rendered, so a screenshot is only recorded by name.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.*;
import java.io.*;
import java.util.function.*;
import net.minecraft.network.chat.*;
import java.util.*;

public class Screenshot {
    public static final List<String> TAKEN = new ArrayList<>();

    /**
     * Success is always reported here; Minecraft's grab can instead report screenshot.failure.
     */
    public static void grab(File gameDirectory, String name, RenderTarget target, Consumer<Component> messageConsumer) {
        TAKEN.add(name);
        messageConsumer.accept(Component.translatable("screenshot.success", name));
    }
}
