// Stand-in for Minecraft's RecipeManager: shaped crafting recipes read from data/*/recipe/*.json on the classpath.
package net.minecraft.world.item.crafting;

import java.net.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;
import java.nio.file.*;
import java.util.*;
import com.google.gson.*;
import net.minecraft.world.item.*;

public class RecipeManager {
    private List<RecipeHolder<CraftingRecipe>> recipes;

    /** Read on first use, once every item is registered. */
    private List<RecipeHolder<CraftingRecipe>> recipes() {
        if (recipes != null) return recipes;
        recipes = new ArrayList<>();
        Objects.requireNonNull(Items.AIR); // the vanilla items register when Items loads
        try {
            for (URL url : Collections.list(RecipeManager.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try { FileSystems.getFileSystem(uri); } catch (FileSystemNotFoundException e) { FileSystems.newFileSystem(uri, Map.of()); }
                }
                try (var namespaces = Files.list(Path.of(uri))) {
                    for (Path namespace : namespaces.toList()) {
                        if (!Files.isDirectory(namespace.resolve("recipe"))) continue;
                        try (var files = Files.list(namespace.resolve("recipe"))) {
                            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) load(namespace, file);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read recipes", e);
        }
        return recipes;
    }

    private void load(Path namespace, Path file) throws Exception {
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // Every other recipe type, shapeless included, is skipped, so only shaped crafting can
        // match. Minecraft loads all types through data-pack reloads.
        if (!json.get("type").getAsString().equals("minecraft:crafting_shaped")) return;
        JsonArray rows = json.getAsJsonArray("pattern");
        JsonObject key = json.getAsJsonObject("key"), result = json.getAsJsonObject("result");
        List<Item> pattern = new ArrayList<>();
        // Each key here must name a single item, while Minecraft also accepts tag and list
        // ingredients.
        for (int y = 0; y < rows.size(); y++) for (char symbol : rows.get(y).getAsString().toCharArray())
            pattern.add(symbol == ' ' ? null : item(key.getAsJsonObject(String.valueOf(symbol)).get("item").getAsString()));
        ItemStack stack = new ItemStack(item(result.get("id").getAsString()), result.has("count") ? result.get("count").getAsInt() : 1);
        String name = file.getFileName().toString(), ns = namespace.getFileName().toString().replace("/", "");
        recipes.add(new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath(ns, name.substring(0, name.length() - 5)),
            new ShapedRecipe(rows.get(0).getAsString().length(), rows.size(), pattern, stack)));
    }

    private static Item item(String id) {
        return Objects.requireNonNull(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), () -> "Unknown item in recipe: " + id);
    }

    @SuppressWarnings("unchecked")
    public <T extends CraftingRecipe> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, CraftingInput input, Level level) {
        if (type != RecipeType.CRAFTING) return Optional.empty();
        return recipes().stream().filter(recipe -> recipe.value().matches(input, level)).findFirst().map(recipe -> (RecipeHolder<T>) (RecipeHolder<?>) recipe);
    }
}
