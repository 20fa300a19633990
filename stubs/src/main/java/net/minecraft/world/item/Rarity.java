// Stand-in for Minecraft's Rarity (net.minecraft.world.item): Seltenheit eines Items.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
