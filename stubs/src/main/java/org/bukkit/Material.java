// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

/** The materials the plug-in names and the ones the stand-in's worlds are made of. */
public enum Material {
    AIR(true, true, false),
    STONE(true, true, true),
    DIRT(true, true, true),
    GRASS_BLOCK(true, true, true),
    BEDROCK(true, true, true),
    NETHERRACK(true, true, true),
    END_STONE(true, true, true),
    MAGMA_BLOCK(true, true, true),
    CACTUS(true, true, true),
    LAVA(true, false, false),
    WATER(true, false, false),
    CRAFTING_TABLE(true, true, true),
    HOPPER(true, true, true),
    BARRIER(true, true, true),
    LIME_WOOL(true, true, true),
    RED_WOOL(true, true, true),
    POTION(false, true, false),
    ARMOR_STAND(false, true, false),
    GOLDEN_APPLE(false, true, false),
    ENDER_PEARL(false, true, false),
    IRON_CHESTPLATE(false, true, false),
    NETHER_STAR(false, true, false),
    MILK_BUCKET(false, true, false);

    private final boolean block;
    private final boolean item;
    private final boolean solid;

    Material(boolean block, boolean item, boolean solid) {
        this.block = block;
        this.item = item;
        this.solid = solid;
    }

    public boolean isBlock() { return block; }
    public boolean isItem() { return item; }
    public boolean isSolid() { return solid; }
    public boolean isAir() { return this == AIR; }
    public boolean isLegacy() { return name().startsWith("LEGACY_"); }
}
