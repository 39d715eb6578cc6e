// Stand-in for Minecraft's GameTestHelper: a test's level, its origin, assertions and mock players.
package net.minecraft.gametest.framework;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin) { this.level = level; this.origin = origin; }

    public ServerLevel getLevel() { return level; }
    /**
     * Only offsets from the origin in this stub; Minecraft's GameTestHelper also rotates the
     * position to match the test structure.
     */
    public BlockPos absolutePos(BlockPos relative) { return origin.offset(relative); }
    public Vec3 absoluteVec(Vec3 relative) { return relative.add(origin.getX(), origin.getY(), origin.getZ()); }
    public void assertTrue(boolean condition, String message) { if (!condition) throw new GameTestAssertException(message); }
    public void succeed() { succeeded = true; }
    public boolean hasSucceeded() { return succeeded; }

    /** A creative player at the test's origin, logged in to the server's player list. */
    public ServerPlayer makeMockServerPlayerInLevel() {
        ServerPlayer player = new ServerPlayer(level.getServer(), level, UUID.randomUUID(), "test-mock-player");
        player.setGameMode(GameType.CREATIVE);
        player.moveTo(origin.getX() + 0.5, origin.getY(), origin.getZ() + 0.5, 0, 0);
        level.getServer().getPlayerList().placeNewPlayer(player);
        return player;
    }
}
