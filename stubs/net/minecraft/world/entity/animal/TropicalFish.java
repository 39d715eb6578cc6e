// Stand-in for Minecraft's TropicalFish: a fish entity with a packed pattern and colour variant (used as a model).
package net.minecraft.world.entity.animal;

import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class TropicalFish extends LivingEntity {
    /** Pattern id (size | index << 8) with base and pattern dye colour ids, packed as the game packs them. */
    public record Variant(int pattern, int baseColor, int patternColor) {
        public int getPackedId() { return pattern & 0xFFFF | (baseColor & 0xFF) << 16 | (patternColor & 0xFF) << 24; }
    }
    // The 22 common variants: pattern, base colour, pattern colour.
    private static final int[] COMMON = {257, 1, 7, 1, 7, 7, 1, 7, 11, 1281, 0, 7, 256, 11, 7, 0, 1, 0, 1280, 6, 3, 769, 10, 4,
        1281, 0, 14, 1280, 0, 4, 513, 0, 7, 1281, 0, 1, 768, 9, 6, 1024, 5, 3, 1025, 14, 0, 512, 7, 14, 769, 14, 0, 1, 0, 4,
        0, 14, 0, 256, 7, 0, 768, 9, 4, 1, 4, 4};
    public static final List<Variant> COMMON_VARIANTS;
    static {
        List<Variant> variants = new ArrayList<>();
        for (int i = 0; i < COMMON.length; i += 3) variants.add(new Variant(COMMON[i], COMMON[i + 1], COMMON[i + 2]));
        COMMON_VARIANTS = List.copyOf(variants);
    }
    private int packedVariant;

    public TropicalFish(EntityType<? extends TropicalFish> type, Level level) { super(type, level); }
    public void loadFromBucketTag(CompoundTag tag) { if (tag.contains("BucketVariantTag")) packedVariant = tag.getInt("BucketVariantTag"); }
}
