// Stand-in for Minecraft's ChestLidController: a lid that opens or closes by a tenth each tick.
package net.minecraft.world.level.block.entity;

public class ChestLidController {
    private boolean shouldBeOpen;
    private float openness, oOpenness;

    public void tickLid() {
        oOpenness = openness;
        if (!shouldBeOpen && openness > 0.0F) openness = Math.max(openness - 0.1F, 0.0F);
        else if (shouldBeOpen && openness < 1.0F) openness = Math.min(openness + 0.1F, 1.0F);
    }
    public float getOpenness(float partialTicks) { return oOpenness + partialTicks * (openness - oOpenness); }
    public void shouldBeOpen(boolean open) { shouldBeOpen = open; }
}
