// Stand-in for NeoForge's mod loader: constructs the @Mod classes of each mods.toml and posts the loading events.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
    public static final List<ModContainer> MODS = new ArrayList<>();
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> CREATIVE_TABS = new LinkedHashMap<>();

    /** Loads the mods once per JVM, with their config files under ./config. */
    public static void load(Dist dist) { load(dist, Path.of("")); }

    public static void load(Dist dist, Path gameDirectory) {
        if (!MODS.isEmpty()) return;
        FMLEnvironment.dist = dist;
        MixinAgent.modsTomls().forEach((url, toml) -> {
            List<Class<?>> classes = modClasses(root(url));
            for (Config mod : toml.<List<Config>>get("mods")) {
                ModContainer container = new ModContainer(mod.get("modId"), BusBuilder.builder().build());
                MODS.add(container);
                for (Class<?> type : classes) {
                    Mod annotation = type.getAnnotation(Mod.class);
                    if (annotation.value().equals(container.getModId()) && List.of(annotation.dist()).contains(dist)) construct(type, container, dist);
                }
            }
        });
        // Server configs are read from ./config together with the others at load time, whereas
        // NeoForge loads them per world, from the world's serverconfig folder, when a server
        // starts.
        for (ModContainer mod : MODS) {
            mod.getConfigs().forEach((type, spec) -> {
                if (type != ModConfig.Type.CLIENT || dist.isClient())
                    spec.load(gameDirectory.resolve("config").resolve(mod.getModId() + "-" + type.extension() + ".toml"));
            });
        }
        // RegisterEvent is posted only for blocks, items, block entity types and menus, whereas
        // NeoForge posts one for every registry.
        for (ResourceKey<? extends Registry<?>> registry : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU))
            post(new RegisterEvent(registry));
        post(new RegisterPayloadHandlersEvent());
        // Only the vanilla tabs named in CreativeModeTabs get a contents event, posted once here
        // and kept in CREATIVE_TABS, whereas NeoForge posts it for every registered tab, modded
        // ones too, each time tab contents are rebuilt.
        for (Field field : CreativeModeTabs.class.getFields()) {
            if (field.getType() != ResourceKey.class) continue;
            @SuppressWarnings("unchecked") ResourceKey<CreativeModeTab> tab = (ResourceKey<CreativeModeTab>) get(() -> field.get(null));
            CREATIVE_TABS.put(tab, post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
    }

    private interface Action<T> { T run() throws Exception; }

    private static <T> T get(Action<T> action) {
        try {
            return action.run();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts an event on every mod's bus (the client posts its registration events with it). */
    public static <T extends Event> T post(T event) {
        for (ModContainer mod : MODS) mod.getEventBus().post(event);
        return event;
    }

    private static void construct(Class<?> type, ModContainer container, Dist dist) {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = Stream.of(constructor.getParameterTypes())
                .map(p -> p == IEventBus.class ? container.getEventBus() : p == ModContainer.class ? container : dist).toArray();
        get(() -> constructor.newInstance(args));
    }

    /** The directory or jar holding META-INF/neoforge.mods.toml. */
    private static Path root(URL toml) {
        return get(() -> {
            URI uri = toml.toURI();
            if (uri.getScheme().equals("jar")) try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) {}
            return Path.of(uri).getParent().getParent();
        });
    }

    /** The classes under the root carrying @Mod, common ones first. */
    private static List<Class<?>> modClasses(Path root) {
        return get(() -> {
            List<Class<?>> classes = new ArrayList<>();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) { files = walk.filter(f -> f.toString().endsWith(".class")).toList(); }
            for (Path file : files) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> a.desc.equals("Lnet/neoforged/fml/common/Mod;")))
                    classes.add(Class.forName(node.name.replace('/', '.'), false, ModLoader.class.getClassLoader()));
            }
            classes.sort(Comparator.comparingInt((Class<?> c) -> -c.getAnnotation(Mod.class).dist().length).thenComparing(Class::getName));
            return classes;
        });
    }

    private ModLoader() {}
}
