// Stand-in for Minecraft's PushReaction (net.minecraft.world.level.material): Verhalten gegen Kolben.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY, IMMOVEABLE
}
