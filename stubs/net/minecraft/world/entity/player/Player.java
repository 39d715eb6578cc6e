// Stand-in for Minecraft's Player: inventory, open menu, fishing hook, stats, messages and game mode.
package net.minecraft.world.entity.player;

import java.util.*;
import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.tick.*;

public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    /** A chat (overlay false) or action bar (overlay true) message shown to this player. */
    public record Message(Component text, boolean overlay) {}

    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private GameType gameMode = GameType.SURVIVAL;
    /** The player's own inventory menu, open when no other menu is. */
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(null, 0) {
        @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
        @Override public boolean stillValid(Player player) { return true; }
    };
    public AbstractContainerMenu containerMenu = inventoryMenu;
    @Nullable public FishingHook fishing;
    public final Map<ResourceLocation, Integer> stats = new HashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public int totalExperience;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        this.name = name;
    }

    public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public void onUpdateAbilities() {}
    public GameType gameMode() { return gameMode; }

    /** Switches the game mode and the abilities it grants; false when it was already that mode. */
    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        abilities.instabuild = mode == GameType.CREATIVE;
        abilities.mayfly = abilities.invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        abilities.flying = mode == GameType.SPECTATOR || abilities.flying && abilities.mayfly;
        abilities.mayBuild = !mode.isBlockPlacingRestricted();
        return true;
    }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    @Override public boolean hasInfiniteMaterials() { return abilities.instabuild; }
    @Override public boolean isInvulnerableTo(DamageSource source) { return abilities.invulnerable; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    /**
     * Only the mayBuild ability counts here. Minecraft also lets an adventure-mode player use a
     * stack whose can-place-on or can-break rule matches the block.
     */
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return abilities.mayBuild; }
    /**
     * This is fixed at 0 here, while Minecraft reads the player's luck attribute.
     */
    public float getLuck() { return 0; }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected()
            : slot == EquipmentSlot.OFFHAND ? inventory.offhand.get(0) : super.getItemBySlot(slot);
    }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.offhand.set(0, stack);
        else super.setItemSlot(slot, stack);
    }

    public void awardStat(ResourceLocation stat, int amount) { stats.merge(stat, amount, Integer::sum); }
    public void displayClientMessage(Component message, boolean overlay) { messages.add(new Message(message, overlay)); }
    /**
     * This only adds to totalExperience here. Minecraft also raises the experience level, the
     * progress bar and the score.
     */
    public void giveExperiencePoints(int points) { totalExperience += points; }

    /** Throws the stack from the player's eyes along the look; the item entity is added to the level. */
    @Nullable public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (dropAround) {
            double speed = random.nextFloat() * 0.5, angle = random.nextFloat() * Math.PI * 2;
            item.setDeltaMovement(-Math.sin(angle) * speed, 0.2, Math.cos(angle) * speed);
        } else {
            item.setDeltaMovement(getLookAngle().scale(0.3).add(0, 0.1, 0));
        }
        level().addFreshEntity(item);
        return item;
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    /** Posts PlayerTickEvent.Pre, ticks, picks up what it touches, then posts PlayerTickEvent.Post. */
    @Override public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        if (!level().isClientSide && !isSpectator() && isAlive()) {
            for (Entity entity : level().getEntitiesOfClass(Entity.class, getBoundingBox().inflate(1.0, 0.5, 1.0), e -> e != this))
                entity.playerTouch(this);
        }
        if (!level().isClientSide && containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
