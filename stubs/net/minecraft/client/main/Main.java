// Stand-in for Minecraft's client Main: the game session, the client and its integrated server in one JVM, driven by one command per line.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.*;
import java.io.*;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.*;
import net.neoforged.api.distmarker.*;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;

/**
 * The game's Main only parses launch options and starts the client; this class also hosts the
 * server, world and player of one session and copies server state to the client by direct calls,
 * with no network in between.
 */
public class Main {
    private static Main current;
    /** Ticks wait for the game's pace; tests that need no real time may run them at once. */
    public static boolean paced = true;
    public final Minecraft minecraft;
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel serverLevel = new ServerLevel(server, Level.OVERWORLD);
    public final ServerPlayer serverPlayer;
    public final LocalPlayer player;
    private final StringBuilder out = new StringBuilder();
    private Vec3 sentPos;
    private float sentYRot, sentXRot;
    private boolean stopped;
    private AbstractContainerMenu serverMenu;
    private long lastTick;

    /** Loads the game once per JVM, then starts a fresh world (the previous session quits first). */
    public static Main start() {
        if (current != null) current.quit();
        if (Minecraft.getInstance() == null) boot();
        current = new Main();
        current.run("tick");
        return current;
    }

    private static void boot() {
        Objects.requireNonNull(Items.FISHING_ROD);
        Objects.requireNonNull(Blocks.STONE);
        Minecraft minecraft = new Minecraft(new File("."), new Window(854, 480, "Better Fishing"));
        ModLoader.load(Dist.CLIENT);
        for (var model : ModLoader.post(new ModelEvent.RegisterAdditional()).models)
            try { minecraft.getModelManager().load(model); } catch (IOException e) { throw new UncheckedIOException(e); }
        ModLoader.post(new RegisterMenuScreensEvent());
        List<KeyMapping> keys = new ArrayList<>(List.of(minecraft.options.keyMappings));
        keys.addAll(ModLoader.post(new RegisterKeyMappingsEvent()).mappings);
        minecraft.options.keyMappings = keys.toArray(KeyMapping[]::new);
    }

    /** A flat world with a pond in front of the player, who holds a fishing rod, on the server and in the client's copy. */
    private Main() {
        server.addLevel(serverLevel);
        for (int x = -16; x <= 16; x++) for (int z = -8; z <= 24; z++) {
            serverLevel.setBlockAndUpdate(new BlockPos(x, 62, z), Blocks.STONE.defaultBlockState());
            boolean pond = x >= -6 && x <= 6 && z >= 3 && z <= 14;
            serverLevel.setBlockAndUpdate(new BlockPos(x, 63, z), (pond ? Blocks.WATER : Blocks.GRASS_BLOCK).defaultBlockState());
        }
        UUID id = UUID.randomUUID();
        serverPlayer = new ServerPlayer(server, serverLevel, id, "Player");
        serverPlayer.moveTo(0.5, 64, 2.3, 0, 8);
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FISHING_ROD));
        server.getPlayerList().placeNewPlayer(serverPlayer);
        serverMenu = serverPlayer.inventoryMenu;
        minecraft = Minecraft.getInstance();
        KeyMapping.releaseAll();
        minecraft.options.setCameraType(CameraType.FIRST_PERSON);
        minecraft.singleplayerServer = server;
        minecraft.level = new ClientLevel(Level.OVERWORLD);
        minecraft.gameMode = new MultiPlayerGameMode(minecraft);
        player = new LocalPlayer(minecraft.level, id, "Player");
        player.setId(serverPlayer.getId());
        minecraft.level.addFreshEntity(player);
        minecraft.player = player;
        minecraft.setScreen(null);
        receive();
    }

    /** Sends what the client owns to the server: position, rotation, sneaking and the selected slot. */
    private void send() {
        sentPos = player.position(); sentYRot = player.getYRot(); sentXRot = player.getXRot();
        serverPlayer.setPos(sentPos); serverPlayer.setYRot(sentYRot); serverPlayer.setXRot(sentXRot);
        serverPlayer.setShiftKeyDown(player.isShiftKeyDown());
        serverPlayer.getInventory().selected = player.getInventory().selected;
    }

    /** Brings the client's copy in step with the server: packets, blocks, block entities, the player, fishing hooks, menus and messages. */
    private void receive() {
        ClientLevel level = minecraft.level;
        // Only carried-item and block-entity-data packets act on the client here; the game's
        // client packet listener handles every packet the server sends.
        for (var packet : serverPlayer.connection.sent) {
            if (packet instanceof ClientboundSetCarriedItemPacket carried) player.getInventory().selected = carried.getSlot();
            if (packet instanceof ClientboundBlockEntityDataPacket data && level.getBlockEntity(data.getPos()) instanceof BlockEntity be) be.loadWithComponents(data.getTag(), level.registryAccess());
        }
        serverPlayer.connection.sent.clear();
        // Changed blocks and their block entities are copied straight from the server level, where
        // the game would send block update and block entity data packets.
        for (BlockPos pos : List.copyOf(serverLevel.blockUpdates)) {
            level.setBlock(pos, serverLevel.getBlockState(pos), Block.UPDATE_ALL);
            BlockEntity be = serverLevel.getBlockEntity(pos), copy = level.getBlockEntity(pos);
            if (be != null && copy != null) copy.loadWithComponents(be.getUpdateTag(level.registryAccess()), level.registryAccess());
        }
        serverLevel.blockUpdates.clear();
        level.blockUpdates.clear();
        if (!serverPlayer.position().equals(sentPos) || serverPlayer.getYRot() != sentYRot || serverPlayer.getXRot() != sentXRot) {
            player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
            send();
        }
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++)
            if (!ItemStack.matches(player.getInventory().getItem(slot), serverPlayer.getInventory().getItem(slot))) player.getInventory().setItem(slot, serverPlayer.getInventory().getItem(slot).copy());
        player.setGameMode(serverPlayer.gameMode());
        player.getAbilities().flying = serverPlayer.getAbilities().flying;
        player.setHealth(serverPlayer.getHealth());
        player.hurtTime = serverPlayer.hurtTime;
        mirrorHooks(level);
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu != serverMenu && serverMenu != serverPlayer.inventoryMenu && player.containerMenu.containerId == serverMenu.containerId) player.clientSideCloseContainer();
        if (menu != serverMenu && menu != serverPlayer.inventoryMenu) openMenu(menu.getType());
        serverMenu = menu;
        if (menu.containerId == player.containerMenu.containerId && menu != serverPlayer.inventoryMenu) {
            for (int i = 0; i < Math.min(menu.slots.size(), player.containerMenu.slots.size()); i++) {
                Slot slot = player.containerMenu.slots.get(i);
                if (!ItemStack.matches(slot.getItem(), menu.slots.get(i).getItem())) slot.set(menu.slots.get(i).getItem().copy());
            }
            player.containerMenu.setCarried(menu.getCarried().copy());
        }
        for (Player p : List.of(serverPlayer, player)) {
            for (Player.Message message : p.messages) out.append(message.overlay() ? "action bar: " : "chat: ").append(message.text().getString()).append('\n');
            p.messages.clear();
        }
    }

    private <T extends AbstractContainerMenu> void openMenu(MenuType<T> type) {
        T menu = type.create(serverPlayer.containerMenu.containerId, player.getInventory(), serverPlayer.menuData);
        MenuScreens.open(type, menu, minecraft, serverPlayer.menuTitle == null ? Component.literal("") : serverPlayer.menuTitle);
    }

    /** The server's fishing hooks, with the server's entity ids; the client's player fishes with its copy. */
    private void mirrorHooks(ClientLevel level) {
        List<Integer> ids = new ArrayList<>();
        for (FishingHook hook : serverLevel.getEntitiesOfClass(FishingHook.class, null, h -> h.getPlayerOwner() == serverPlayer)) {
            ids.add(hook.getId());
            Entity copy = level.getEntity(hook.getId());
            if (copy == null) {
                FishingHook created = new FishingHook(player, level, 0, 0);
                created.setId(hook.getId());
                created.moveTo(hook.getX(), hook.getY(), hook.getZ(), hook.getYRot(), hook.getXRot());
                created.setOldPosAndRot();
                level.addFreshEntity(copy = created);
            }
            copy.setPos(hook.position());
            copy.setDeltaMovement(hook.getDeltaMovement());
        }
        for (FishingHook hook : level.getEntitiesOfClass(FishingHook.class, null, h -> !ids.contains(h.getId()))) {
            hook.discard();
            if (player.fishing == hook) player.fishing = null;
        }
    }

    /** One game tick at the game's pace of 20 a second: the client's packets, the server tick, the client's copy, the client tick, then a frame. */
    public void tick() {
        // Each tick is followed by exactly one frame at partial tick 1.0; the game renders frames
        // between ticks on its own schedule, with partial ticks from 0 to 1.
        if (paced) java.util.concurrent.locks.LockSupport.parkNanos(lastTick + 50_000_000L - System.nanoTime());
        lastTick = System.nanoTime();
        send();
        server.tickServer();
        receive();
        minecraft.tick();
        minecraft.gameRenderer.render(1.0F);
    }

    public void quit() {
        if (stopped) return;
        stopped = true;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        minecraft.setScreen(null);
        server.stopServer();
        minecraft.player = null;
        minecraft.level = null;
        minecraft.gameMode = null;
        minecraft.singleplayerServer = null;
        if (current == this) current = null;
    }

    /** Runs one session command and returns what it printed, then the chat and action bar messages that arrived. */
    public String run(String command) {
        String[] a = command.trim().split("\\s+");
        try {
            if (!stopped) execute(a);
        } catch (RuntimeException e) {
            out.append("error: ").append(e).append('\n');
        }
        if (!stopped) receive();
        String printed = out.toString();
        out.setLength(0);
        return printed;
    }

    private void execute(String[] a) {
        int n = a.length;
        if (a[0].isEmpty() || a[0].startsWith("#")) return;
        switch (a[0]) {
            case "tick" -> { for (int i = n > 1 ? Integer.parseInt(a[1]) : 1; i > 0 && !stopped && minecraft.isRunning(); i--) tick(); }
            case "frame" -> { minecraft.gameRenderer.render(1.0F); print(minecraft.gameRenderer.lastFrame()); }
            case "use" -> { if (minecraft.screen == null) minecraft.startUseItem(); }
            case "attack" -> { if (minecraft.screen == null) minecraft.startAttack(); }
            case "press" -> { InputConstants.Key key = InputConstants.getKey(a[1]); KeyMapping.set(key, true); KeyMapping.click(key); }
            case "release" -> KeyMapping.set(InputConstants.getKey(a[1]), false);
            case "sneak" -> { boolean on = a[1].equals("on"); minecraft.options.keyShift.setDown(on); player.setShiftKeyDown(on); }
            case "look" -> { player.setYRot(Float.parseFloat(a[1])); player.setXRot(Float.parseFloat(a[2])); }
            case "select" -> player.getInventory().selected = Integer.parseInt(a[1]);
            case "tp" -> { serverPlayer.teleportTo(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])); print("Teleported Player to " + a[1] + ", " + a[2] + ", " + a[3]); }
            case "gamemode" -> { serverPlayer.setGameMode(GameType.valueOf(a[1].toUpperCase(Locale.ROOT))); print("Set own game mode to " + a[1]); }
            case "hurt" -> serverPlayer.hurt(serverPlayer.damageSources().generic(), n > 1 ? Float.parseFloat(a[1]) : 1);
            case "give" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[1]));
                if (item == null) { print("Unknown item '" + a[1] + "'"); return; }
                ItemStack stack = new ItemStack(item, n > 2 ? Integer.parseInt(a[2]) : 1);
                print("Gave " + stack.getCount() + " [" + stack.getHoverName().getString() + "] to Player");
                if (!serverPlayer.getInventory().add(stack)) serverPlayer.drop(stack, false, false);
            }
            case "setblock" -> {
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(a[4]));
                if (block == null) { print("Unknown block '" + a[4] + "'"); return; }
                BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                print(serverLevel.setBlockAndUpdate(pos, block.defaultBlockState()) ? "Changed the block at " + a[1] + ", " + a[2] + ", " + a[3] : "Could not set the block");
            }
            case "inv" -> inventory();
            case "click" -> {
                if (minecraft.screen == null) { print("No screen is open"); return; }
                ClickType type = n > 3 ? ClickType.valueOf(switch (a[3]) { case "quick" -> "QUICK_MOVE"; default -> a[3].toUpperCase(Locale.ROOT); }) : ClickType.PICKUP;
                minecraft.gameMode.handleInventoryMouseClick(player.containerMenu.containerId, Integer.parseInt(a[1]), n > 2 ? Integer.parseInt(a[2]) : 0, type, player);
            }
            case "close" -> { if (minecraft.screen != null) minecraft.screen.onClose(); }
            case "quit" -> quit();
            default -> print("Unknown command: " + a[0]);
        }
    }

    private void inventory() {
        Inventory inventory = player.getInventory();
        print("selected " + inventory.selected);
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty()) continue;
            String components = stack.save(null) instanceof net.minecraft.nbt.CompoundTag tag && tag.contains("components") && !tag.getCompound("components").isEmpty() ? " " + tag.get("components") : "";
            List<String> tooltip = stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
            print(slot + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount() + " \"" + stack.getHoverName().getString() + "\"" + components + " tooltip " + tooltip);
        }
    }

    private void print(String line) { out.append(line).append('\n'); }

    /** Starts, prints the registered better_fishing ids, then runs commands from standard input until its end, quit or Minecraft.stop(). */
    public static void main(String[] args) throws IOException {
        // Unlike the game's main, which reads launch options from args, this main ignores them.
        Main session = start();
        Map<String, Registry<?>> registries = Map.of("block", BuiltInRegistries.BLOCK, "item", BuiltInRegistries.ITEM, "block_entity_type", BuiltInRegistries.BLOCK_ENTITY_TYPE, "menu", BuiltInRegistries.MENU);
        for (String kind : List.of("block", "item", "block_entity_type", "menu"))
            for (ResourceLocation id : registries.get(kind).keySet()) if (id.getNamespace().equals("better_fishing")) System.out.println(kind + " " + id);
        System.out.print(session.run(""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        if (Boolean.getBoolean("better_fishing.validation")) while (session.minecraft.isRunning()) System.out.print(session.run("tick"));
        for (String line; session.minecraft.isRunning() && !session.stopped && (line = in.readLine()) != null; ) System.out.print(session.run(line));
        session.quit();
        System.exit(0);
    }
}
