// Stand-in for Minecraft's CollisionContext: the entity (if any) a shape is asked for.
package net.minecraft.world.phys.shapes;

import javax.annotation.*;
import net.minecraft.world.entity.*;

public interface CollisionContext {
    @Nullable Entity entity();
    static CollisionContext empty() { return Of.EMPTY; }
    static CollisionContext of(Entity entity) { return new Of(entity); }
    record Of(@Nullable Entity entity) implements CollisionContext { static final Of EMPTY = new Of(null); }
}
