/*
 * Makes real casts in one shared game session and plays each fight from the test by sending
 * intents as the client would, while recording every snapshot the server sends. start wraps the
 * client receiver so each snapshot is kept before normal handling, and adds a listener that swaps
 * fished drops for a chosen item. bite casts and waits for the struggle, and play sends intents
 * before each tick until the stage returns to idle. The tests then check rod wear, statistics,
 * experience, cooler contents, messages, config effects and codecs. Because the state is static
 * and shared across tests, each bite clears the recorded snapshots and text first.
 */
package fr.bellania.betterfishing.server;

import static org.junit.jupiter.api.Assertions.*;

import fr.bellania.betterfishing.Settings;
import fr.bellania.betterfishing.client.ClientFishing;
import fr.bellania.betterfishing.game.Fight;
import fr.bellania.betterfishing.network.FishingNetwork.Intent;
import fr.bellania.betterfishing.network.FishingNetwork.Snapshot;
import fr.bellania.betterfishing.network.FishingNetwork;
import fr.bellania.betterfishing.storage.FishingStorage;
import io.netty.buffer.Unpooled;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Fishing from a cast as the player makes it, in the game session; the test only chooses the catch and the intents. */
class FishingTest {
    static Main game;
    /**
     * Every snapshot received since the last bite, in order; the last one is the current state.
     */
    static final List<Snapshot> SNAPSHOTS = new ArrayList<>();
    /**
     * Item that replaces every fished drop; null leaves drops unchanged.
     */
    static Item forced;
    /**
     * The receiver in place before the tests, kept so recorded snapshots still reach it and so
     * stop can restore it.
     */
    static Consumer<Snapshot> client;
    /**
     * Text printed by ticks since the last bite, read back by message.
     */
    static final StringBuilder SHOWN = new StringBuilder();

    @BeforeAll
    static void start() {
        Main.paced = false;
        game = Main.start();
        client = FishingNetwork.clientReceiver;
        FishingNetwork.clientReceiver = snapshot -> { SNAPSHOTS.add(snapshot); client.accept(snapshot); };
        // Every drop is replaced, so a catch of several items becomes that many of the forced
        // item.
        NeoForge.EVENT_BUS.addListener(ItemFishedEvent.class, event -> { if (forced != null) event.getDrops().replaceAll(drop -> new ItemStack(forced)); });
    }

    @AfterAll
    static void stop() {
        FishingNetwork.clientReceiver = client;
        forced = null;
        Main.paced = true;
    }

    static ServerPlayer player() { return Minecraft.getInstance().getSingleplayerServer().getPlayerList().getPlayers().getFirst(); }
    static Snapshot last() { return SNAPSHOTS.getLast(); }
    /**
     * -1 before any snapshot arrives, which is below every stage ordinal, so bite keeps ticking.
     */
    static int stage() { return SNAPSHOTS.isEmpty() ? -1 : last().stage(); }
    /**
     * Pre-incrementing the shared client sequence gives each intent a higher number than any sent
     * before, as the gate requires. The session comes from the last snapshot, so one must have
     * arrived.
     */
    static Intent intent(Fight.Pull pull, boolean reel, boolean cancel) { return new Intent(last().session(), ++ClientFishing.sequence, pull.ordinal(), reel, cancel); }
    static Intent rightPulls() {
        // While the fish struggles, this pulls opposite the direction in the last snapshot; in any
        // other stage it reels without pulling.
        return stage() == Fight.Stage.STRUGGLING.ordinal() ? intent(Fight.Direction.values()[last().direction()].opposite(), false, false)
            : intent(Fight.Pull.NONE, true, false);
    }

    /** Casts toward the pond and waits for the bite; the player then lets go of the use key. */
    static void bite(Item catchItem) {
        forced = catchItem;
        SNAPSHOTS.clear();
        SHOWN.setLength(0);
        game.run("use");
        // Stages compare by ordinal, so anything at or past STRUGGLING counts as a bite, including
        // EXHAUSTED for a non-fish catch.
        for (int tick = 0; tick < 1000 && stage() < Fight.Stage.STRUGGLING.ordinal(); tick++) SHOWN.append(game.run("tick"));
        assertTrue(stage() >= Fight.Stage.STRUGGLING.ordinal(), "a bite");
        // No pull and no reel stands for letting go of the use key after the cast.
        PacketDistributor.sendToServer(intent(Fight.Pull.NONE, false, false));
    }

    /** Sends the player's intent before each tick until the session ends; returns the ticks it lasted. */
    static int play(Function<Snapshot, Intent> player) {
        for (int tick = 0; tick < 2000; tick++) {
            // The stage is checked before anything is sent, so the returned count is the number of
            // ticks run until idle was first seen. A null intent skips sending for that tick.
            if (stage() == Fight.Stage.IDLE.ordinal()) return tick;
            Intent intent = player.apply(last());
            if (intent != null) PacketDistributor.sendToServer(intent);
            SHOWN.append(game.run("tick"));
        }
        return fail("the session did not end");
    }

    static String message() { return SHOWN.toString().strip(); }
    static int fishCaught() { return player().stats.getOrDefault(Stats.FISH_CAUGHT, 0); }

    @Test
    void aFishFoughtWithTheRightPullsThenReeledLandsInTheCoolerWithItsRewards() {
        game.run("give better_fishing:cooler");
        var player = player();
        var rod = player.getMainHandItem();
        // Baselines are read first because the shared session keeps whatever earlier tests did to
        // the player.
        int wear = rod.getDamageValue(), caught = fishCaught(), xp = player.totalExperience;
        bite(Items.COD);
        play(snapshot -> rightPulls());
        game.run("tick 20");
        // The same rod object stays in hand and a successful catch costs it exactly 1 durability.
        assertSame(rod, player.getMainHandItem());
        assertEquals(wear + 1, rod.getDamageValue());
        assertEquals(caught + 1, fishCaught());
        assertTrue(player.totalExperience > xp);
        var cooler = player.getInventory().items.stream().filter(s -> s.is(FishingStorage.COOLER.get())).findFirst().orElseThrow();
        // The fish is the first non-empty stack in the cooler's container component, carrying the
        // mod's compound under better_fishing.
        var fish = cooler.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).nonEmptyStream().findFirst().orElseThrow();
        assertTrue(fish.is(Items.COD));
        var data = fish.get(DataComponents.CUSTOM_DATA).copyTag().getCompound("better_fishing");
        assertTrue(data.getDouble("weight_kg") > 0 && data.getInt("length_cm") > 0);
        assertEquals(player.getUUID(), data.getUUID("angler"));
        assertTrue(data.getBoolean("record_at_capture"));
        // The personal record for minecraft:cod, kept under the persisted player tag, must equal
        // this fish's weight.
        assertEquals(data.getDouble("weight_kg"), player.getPersistentData().getCompound(Player.PERSISTED_NBT_TAG)
            .getCompound("better_fishing_records").getDouble("minecraft:cod"));
    }

    @Test
    void reelingThroughLastingDangerBreaksTheLineSoonerWhenTheConfigSaysSo() throws Exception {
        var rod = player().getMainHandItem();
        int wear = rod.getDamageValue();
        bite(Items.COD);
        // Reeling from the start without pulling keeps the fight in danger until the line breaks,
        // wearing the rod by the configured failure damage.
        int lasted = play(snapshot -> intent(Fight.Pull.NONE, true, false));
        assertEquals("action bar: The line broke!", message());
        assertEquals(wear + Settings.FAILURE_DAMAGE.get(), rod.getDamageValue());

        // The server config is edited on disk and restored in finally. The second bite must
        // already run with the lowered limit.
        Path file = Path.of(Minecraft.getInstance().gameDirectory.getPath(), "config", "better_fishing-server.toml");
        String config = Files.readString(file);
        try {
            Files.writeString(file, config.replace("dangerTicksBeforeBreak = 35", "dangerTicksBeforeBreak = 10"));
            bite(Items.COD);
            // Lowering the danger limit from 35 to 10 ticks must shorten the session by 35 - 10 =
            // 25 ticks, within 3.
            assertEquals(lasted - 25, play(snapshot -> intent(Fight.Pull.NONE, true, false)), 3);
            assertEquals("action bar: The line broke!", message());
        } finally {
            Files.writeString(file, config);
        }
    }

    @Test
    void aNonFishCatchIsRetrievedByReeling() {
        int caught = fishCaught();
        bite(Items.BONE);
        // A bone skips the fight and is EXHAUSTED right after the bite; reeling retrieves it
        // without adding to fish caught.
        assertEquals(Fight.Stage.EXHAUSTED.ordinal(), stage());
        play(snapshot -> intent(Fight.Pull.NONE, true, false));
        assertTrue(player().getInventory().items.stream().anyMatch(s -> s.is(Items.BONE)));
        assertEquals(caught, fishCaught());
    }

    @Test
    void damageLogoutDimensionAndCancelEndTheSessionWithoutReward() {
        var server = Minecraft.getInstance().getSingleplayerServer();
        int caught = fishCaught(), wear = player().getMainHandItem().getDamageValue(), xp = player().totalExperience;
        bite(Items.COD);
        // Damage ends the session at once: the stage reads idle straight after the hurt command,
        // with the interruption message.
        SHOWN.append(game.run("hurt 1"));
        assertEquals(Fight.Stage.IDLE.ordinal(), stage());
        assertEquals("action bar: Fishing interrupted", message());
        game.run("tick 10");
        bite(Items.COD);
        // A cancel intent ends the session without a tick.
        PacketDistributor.sendToServer(intent(Fight.Pull.NONE, false, true));
        assertEquals(Fight.Stage.IDLE.ordinal(), stage());
        bite(Items.COD);
        var player = player();
        var overworld = player.serverLevel();
        var at = player.position();
        float yRot = player.getYRot(), xRot = player.getXRot();
        // Adds a nether level so the player can change dimension mid-session. Teleporting back
        // with the saved position and rotation lets the next cast start as before.
        server.addLevel(new ServerLevel(server, Level.NETHER));
        player.teleportTo(server.getLevel(Level.NETHER), 0.5, 64, 0.5, 0, 0);
        assertEquals(Fight.Stage.IDLE.ordinal(), stage());
        player.teleportTo(overworld, at.x, at.y, at.z, yRot, xRot);
        bite(Items.COD);
        // Removing the player from the list acts as a logout. unsetRemoved and placeNewPlayer
        // bring the same player object back for the final checks.
        server.getPlayerList().remove(player);
        assertEquals(Fight.Stage.IDLE.ordinal(), stage());
        player.unsetRemoved();
        server.getPlayerList().placeNewPlayer(player);
        // None of the four endings changed fish caught, rod wear or experience.
        assertEquals(caught, fishCaught());
        assertEquals(wear, player.getMainHandItem().getDamageValue());
        assertEquals(xp, player.totalExperience);
    }

    @Test
    void staleOrForeignIntentsAreRefused() {
        bite(Items.COD);
        // A cancel under a random session id must be ignored even though its sequence is fresh.
        PacketDistributor.sendToServer(new Intent(UUID.randomUUID(), ++ClientFishing.sequence, 0, false, true));
        var stale = intent(Fight.Pull.NONE, false, false);
        PacketDistributor.sendToServer(stale);
        // Reusing the accepted intent's sequence, now with cancel set, is stale and refused, so
        // two ticks later the fight still runs.
        PacketDistributor.sendToServer(new Intent(stale.session(), stale.sequence(), 0, false, true));
        game.run("tick 2");
        assertTrue(stage() >= Fight.Stage.STRUGGLING.ordinal());
        PacketDistributor.sendToServer(intent(Fight.Pull.NONE, false, true));
        assertEquals(Fight.Stage.IDLE.ordinal(), stage());
    }

    @Test
    void snapshotAndIntentRoundTripThroughTheirCodecs() throws Exception {
        var fish = new ItemStack(Items.SALMON);
        var tag = new CompoundTag();
        tag.putDouble("weight_kg", 2.5);
        fish.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        var intent = new Intent(UUID.randomUUID(), 300, 3, true, false);
        var bytes = Unpooled.buffer();
        var buf = new RegistryFriendlyByteBuf(bytes, RegistryAccess.BUILTIN);
        for (var stack : List.of(fish, ItemStack.EMPTY)) {
            var snapshot = new Snapshot(UUID.randomUUID(), UUID.randomUUID(), 7, 1234L, 3, 2, 0.5F, 0.9F, 4.5F, 6F, 90F,
                1.5, 63.7, -2.25, 12, 36, 3, true, false, stack, true);
            Snapshot.CODEC.encode(buf, snapshot);
            Intent.CODEC.encode(buf, intent);
            var back = Snapshot.CODEC.decode(buf);
            for (var part : Snapshot.class.getRecordComponents()) {
                Object sent = part.getAccessor().invoke(snapshot), received = part.getAccessor().invoke(back);
                assertTrue(sent instanceof ItemStack s ? ItemStack.matches(s, (ItemStack) received) : sent.equals(received), part.getName());
            }
            assertEquals(intent, Intent.CODEC.decode(buf));
            assertEquals(0, bytes.readableBytes());
        }
    }
}
