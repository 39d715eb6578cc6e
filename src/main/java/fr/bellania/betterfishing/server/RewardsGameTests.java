package fr.bellania.betterfishing.server;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

/** Shared GameTest fixtures for the fishing rewards. */
public final class RewardsGameTests {
	private RewardsGameTests() {
	}

	/** A server player in the test level's player list, in survival mode. */
	static ServerPlayer survivalPlayer(GameTestHelper helper) {
		ServerPlayer player = helper.makeMockServerPlayerInLevel();
		// Set explicitly so the reward tests do not depend on the game mode the mock player is
		// created with.
		player.setGameMode(GameType.SURVIVAL);
		return player;
	}
}
