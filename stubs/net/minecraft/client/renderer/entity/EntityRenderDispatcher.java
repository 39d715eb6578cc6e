// Stand-in for Minecraft's EntityRenderDispatcher: players get the player renderer, other entities a recording one; holds the camera orientation.
package net.minecraft.client.renderer.entity;

import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.renderer.entity.player.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import org.joml.*;

public class EntityRenderDispatcher {
    public record Drawn(Entity entity, float yaw, Vector3f position) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final EntityRenderer<Entity> recording = new EntityRenderer<>(this);
    private final PlayerRenderer players = new PlayerRenderer(this);
    private Quaternionf cameraOrientation = new Quaternionf();

    /**
     * Every player shares one renderer and every other entity another; the game picks by skin
     * model and by entity type.
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) { return entity instanceof Player ? (EntityRenderer<? super T>) players : recording; }
    public void prepare(Camera camera) { cameraOrientation = camera.rotation(); }
    public Quaternionf cameraOrientation() { return cameraOrientation; }
}
