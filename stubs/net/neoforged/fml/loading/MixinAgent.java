// Stand-in for NeoForge's launcher: a Java agent that applies the mods' mixins with the real Mixin weaver.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/** Started with {@code -javaagent:agent.jar} (side CLIENT) or {@code -javaagent:agent.jar=SERVER}. */
public final class MixinAgent implements ClassFileTransformer {
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        boolean server = "SERVER".equalsIgnoreCase(args);
        System.setProperty("mixin.service", MixinStandInService.class.getName());
        MixinBootstrap.init();
        for (Config toml : modsTomls().values()) {
            for (Config mixins : toml.<List<Config>>getOrElse("mixins", List.of())) Mixins.addConfiguration(mixins.get("config"));
        }
        MixinEnvironment.getDefaultEnvironment().setSide(server ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new MixinAgent());
    }

    /** Every META-INF/neoforge.mods.toml on the class path, by its location. */
    static Map<URL, Config> modsTomls() {
        Map<URL, Config> tomls = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    tomls.put(url, new TomlParser().parse(in));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return tomls;
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || redefined != null || BUSY.get() || MixinStandInService.transformer == null
                || name.startsWith("java/") || name.startsWith("jdk/") || name.startsWith("sun/")
                || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")) return null;
        BUSY.set(true);
        try {
            String className = name.replace('/', '.');
            byte[] result = MixinStandInService.transformer.transformClassBytes(className, className, bytes);
            return result == bytes ? null : result;
        } catch (Throwable e) {
            e.printStackTrace(); // the JVM drops what a transformer throws and would load the class unchanged
            throw e;
        } finally {
            BUSY.set(false);
        }
    }
}
