// Stand-in for Minecraft's ClientLevel: the client's copy of a level, with the block entities it holds.
package net.minecraft.client.multiplayer;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;

public class ClientLevel extends Level {
    private final Set<BlockPos> blockEntityPositions = new LinkedHashSet<>();

    public ClientLevel(ResourceKey<Level> dimension) { super(true, dimension); }
    @Override public void setBlockEntity(BlockEntity blockEntity) { super.setBlockEntity(blockEntity); blockEntityPositions.add(blockEntity.getBlockPos()); }
    public List<BlockEntity> blockEntities() { return blockEntityPositions.stream().map(this::getBlockEntity).filter(Objects::nonNull).toList(); }
}
