/*
 * Builds a fixed test area on integrated servers. On login it flattens a stone floor with a water
 * pool, sets noon and clear weather, resets the player to survival with a rod in slot 0 and a
 * cooler in slot 1, and places them facing the pool. A separate aquariums call switches the player
 * to flying creative, clears a second area, places nine aquariums in a grid, fills them and stocks
 * hotbar slots. It reads slot 1 as the cooler that login put there.
 */
package fr.bellania.betterfishing.server;

import fr.bellania.betterfishing.aquarium.AquariumBlock;
import fr.bellania.betterfishing.aquarium.AquariumEntity;
import fr.bellania.betterfishing.aquarium.Aquariums;
import fr.bellania.betterfishing.storage.CoolerStorage;
import fr.bellania.betterfishing.storage.FishingStorage;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class ValidationWorld {
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // Dedicated servers are skipped, so only single-player or LAN sessions get the area
        // rebuilt.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.getServer().isDedicatedServer()) return;
        ServerLevel level = player.serverLevel();
        // Covers 21 by 25 columns: stone at y 62, stone or water at y 63, and air from y 64 to 69.
        for (int x = -10; x <= 10; x++) for (int z = -6; z <= 18; z++) {
            level.setBlockAndUpdate(new BlockPos(x, 62, z), Blocks.STONE.defaultBlockState());
            // The pool is 13 by 12 blocks, x -6 to 6 and z 3 to 14.
            boolean water = x >= -6 && x <= 6 && z >= 3 && z <= 14;
            level.setBlockAndUpdate(new BlockPos(x, 63, z), (water ? Blocks.WATER : Blocks.STONE).defaultBlockState());
            for (int y = 64; y < 70; y++) level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState());
        }
        level.setDayTime(6000); level.setWeatherParameters(6000, 0, false, false);
        player.setGameMode(GameType.SURVIVAL); player.getInventory().clearContent();
        // Selection is set before setItemInHand, which writes to the selected slot, so the rod
        // lands in slot 0; the packet makes the client hold the same slot.
        player.getInventory().selected = 0;
        player.connection.send(new ClientboundSetCarriedItemPacket(0));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FISHING_ROD));
        player.getInventory().setItem(1, new ItemStack(FishingStorage.COOLER.get()));
        // Both calls are needed: the first moves the player on the server, the second sends
        // position and look to the client. Yaw 0 faces +z, toward the pool starting at z 3.
        player.teleportTo(.5, 64, 2.3); player.setYRot(0); player.setXRot(8);
        player.connection.teleport(.5, 64, 2.3, 0, 8);
    }

    public static void aquariums(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        player.setGameMode(GameType.CREATIVE);
        player.getAbilities().flying = true; player.onUpdateAbilities();
        player.connection.teleport(-9, 68, -18, -48, 24);
        for (int x = -12; x <= 9; x++) for (int z = -17; z <= -2; z++) {
            level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.SMOOTH_STONE.defaultBlockState());
            for (int y = 64; y < 70; y++) level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState());
        }
        // The box is one block wider than the cleared floor on each side, so item drops near its
        // edge are removed too.
        level.getEntitiesOfClass(ItemEntity.class, new AABB(-13, 63, -18, 10, 70, -1)).forEach(Entity::discard);
        // Reads the first nine entries of Aquariums.ALL, so the list must hold at least nine.
        for (int i = 0; i < 9; i++) {
            AquariumBlock block = Aquariums.ALL.get(i).get();
            // A 3 by 3 grid with 4-block spacing; for i = 5 the position is x -5 + 2*4 = 3, z -13
            // + 1*4 = -9.
            BlockPos pos = new BlockPos(-5 + (i % 3) * 4, 64, -13 + (i / 3) * 4);
            ItemStack stack = new ItemStack(block);
            // Simulates a click on the top face of the block below, so the aquarium's base sits at
            // pos.
            BlockPlaceContext context = new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, stack, new BlockHitResult(Vec3.atCenterOf(pos.below()).add(0, .5, 0), Direction.UP, pos.below(), false));
            if (!block.placeStructure(level, pos, block.defaultBlockState(), context)) {
                throw new IllegalStateException("Validation aquarium placement failed: " + block.size);
            }
            // Decor indices cycle through the enum values.
            AquariumEntity entity = (AquariumEntity) level.getBlockEntity(pos); entity.setDecor(i % AquariumEntity.Decor.values().length);
            // The first aquarium stays empty; each other one gets five fish, with cod twice.
            if (i == 0) continue;
            Item[] fish = {Items.COD, Items.SALMON, Items.TROPICAL_FISH, Items.PUFFERFISH, Items.COD};
            for (Item item : fish) entity.insertFish(new ItemStack(item));
        }
        player.getInventory().setItem(2, new ItemStack(Items.SALMON, 6));
        player.getInventory().setItem(3, ItemStack.EMPTY); player.getInventory().setItem(4, ItemStack.EMPTY);
        player.getInventory().setItem(6, new ItemStack(Aquariums.ALL.get(0).get()));
        player.getInventory().setItem(7, new ItemStack(Aquariums.ALL.get(4).get()));
        player.getInventory().setItem(8, new ItemStack(Aquariums.ALL.get(8).get()));
        // Only an empty cooler is seeded, with one stack of 3 cod tagged with weight 1.75, which
        // replaces its container contents.
        if (CoolerStorage.fishCount(player.getInventory().getItem(1)) == 0) {
            ItemStack fish = new ItemStack(Items.COD, 3);
            CompoundTag tag = new CompoundTag(); tag.putDouble("weight", 1.75);
            fish.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            player.getInventory().getItem(1).set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(fish)));
        }
    }

    private ValidationWorld() {}
}
