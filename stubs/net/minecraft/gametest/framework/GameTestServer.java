// Stand-in for Minecraft's GameTestServer: runs every @GameTest of the mod's @GameTestHolder classes and reports them.
package net.minecraft.gametest.framework;

import java.lang.reflect.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.neoforged.api.distmarker.*;
import net.neoforged.fml.loading.*;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;

public class GameTestServer {
    public static void main(String[] args) throws Exception {
        Objects.requireNonNull(Items.AIR); Objects.requireNonNull(Blocks.AIR);
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        server.addLevel(level);
        int passed = 0, failed = 0;
        for (Method test : tests()) {
            GameTest spec = test.getAnnotation(GameTest.class);
            GameTestHelper helper = new GameTestHelper(level, new BlockPos(64 * (passed + failed), 64, 0));
            String failure = null;
            try {
                // In this stub, tests run one after another in one shared level, and no structure
                // is placed; Minecraft builds each test's structure before it starts the test.
                test.invoke(null, helper);
                for (int tick = 0; !helper.hasSucceeded() && tick < spec.timeoutTicks(); tick++) server.tickServer();
                if (!helper.hasSucceeded()) failure = "timed out after " + spec.timeoutTicks() + " ticks";
            } catch (Throwable e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                failure = cause instanceof GameTestAssertException ? cause.getMessage() : cause.toString();
            }
            if (failure == null) passed++;
            else { failed++; System.out.println(test.getDeclaringClass().getSimpleName() + "." + test.getName() + " failed: " + failure); }
        }
        server.stopServer();
        System.out.println(passed + " passed, " + failed + " failed");
        System.exit(failed > 0 ? 1 : 0);
    }

    /** The static @GameTest methods of the @GameTestHolder classes beside each META-INF/neoforge.mods.toml, by name. */
    private static List<Method> tests() throws Exception {
        List<Method> tests = new ArrayList<>();
        for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            URI uri = toml.toURI();
            if (uri.getScheme().equals("jar")) try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) {}
            List<Path> files;
            try (Stream<Path> walk = Files.walk(Path.of(uri).getParent().getParent())) { files = walk.filter(f -> f.toString().endsWith(".class")).toList(); }
            for (Path file : files) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                if (node.visibleAnnotations == null || node.visibleAnnotations.stream().noneMatch(a -> a.desc.equals("Lnet/neoforged/neoforge/gametest/GameTestHolder;"))) continue;
                for (Method method : Class.forName(node.name.replace('/', '.')).getDeclaredMethods())
                    if (method.isAnnotationPresent(GameTest.class) && Modifier.isStatic(method.getModifiers())) { method.setAccessible(true); tests.add(method); }
            }
        }
        tests.sort(Comparator.comparing((Method m) -> m.getDeclaringClass().getName()).thenComparing(Method::getName));
        return tests;
    }
}
