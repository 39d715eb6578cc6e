// Stand-in for Minecraft's ModelManager: standalone models made of the boxes ("elements") of their JSON files on the classpath.
package net.minecraft.client.resources.model;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.*;
import net.minecraft.client.renderer.block.model.*;
import java.util.*;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = new BakedModel("missing", List.of(new float[]{0, 0, 0, 1, 1, 1}), ItemTransforms.NO_TRANSFORMS);

    public BakedModel getModel(ModelResourceLocation location) { return models.getOrDefault(location, missing); }

    /**
     * Only the file's own elements are read: parents, textures and display transforms are ignored,
     * unlike the game's model loading, which resolves the parent chain.
     */
    public void load(ModelResourceLocation location) throws IOException {
        String path = "assets/" + location.id().getNamespace() + "/models/" + location.id().getPath() + ".json";
        try (InputStream in = ModelManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return;
            List<float[]> boxes = new ArrayList<>();
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement element : json.has("elements") ? json.getAsJsonArray("elements") : new JsonArray()) {
                JsonArray from = element.getAsJsonObject().getAsJsonArray("from"), to = element.getAsJsonObject().getAsJsonArray("to");
                boxes.add(new float[]{from.get(0).getAsFloat() / 16, from.get(1).getAsFloat() / 16, from.get(2).getAsFloat() / 16,
                        to.get(0).getAsFloat() / 16, to.get(1).getAsFloat() / 16, to.get(2).getAsFloat() / 16});
            }
            models.put(location, new BakedModel(location.id().toString(), boxes, ItemTransforms.NO_TRANSFORMS));
        }
    }
}
