// Stand-in for Minecraft's Relative (net.minecraft.world.entity): welche Teile eines Teleports relativ sind.
package net.minecraft.world.entity;

public enum Relative {
    X, Y, Z, Y_ROT, X_ROT
}
