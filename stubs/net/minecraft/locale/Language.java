// Stand-in for Minecraft's Language: en_us strings from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.util.jar.*;
import java.util.zip.*;
import java.nio.file.*;
import java.util.*;

public final class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();
    public static synchronized Language getInstance() { return instance == null ? instance = new Language() : instance; }
    public String getOrDefault(String key) { return strings.getOrDefault(key, key); }
    public boolean has(String key) { return strings.containsKey(key); }
    /**
     * Only en_us is read, merged from every namespace, whatever language is chosen; Minecraft's
     * client loads the player's selected language.
     */
    private Language() {
        try {
            ClassLoader loader = Language.class.getClassLoader(); Set<String> files = new TreeSet<>();
            for (URL root : Collections.list(loader.getResources("assets"))) {
                if (root.openConnection() instanceof JarURLConnection c) {
                    c.setUseCaches(false);
                    try (JarFile jar = c.getJarFile()) { jar.stream().map(ZipEntry::getName).filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json")).forEach(files::add); }
                } else try (DirectoryStream<Path> dirs = Files.newDirectoryStream(Paths.get(root.toURI()))) {
                    for (Path d : dirs) if (Files.isRegularFile(d.resolve("lang/en_us.json"))) files.add("assets/" + d.getFileName() + "/lang/en_us.json");
                }
            }
            for (String file : files) for (URL url : Collections.list(loader.getResources(file))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (Exception e) { throw new IllegalStateException("Cannot load the language files", e); }
    }
}
