// Stand-in for Minecraft's PathComputationType (net.minecraft.world.level.pathfinder).
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND, WATER, AIR
}
