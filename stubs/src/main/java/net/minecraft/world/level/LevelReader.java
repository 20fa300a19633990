// Stand-in for Minecraft's LevelReader (net.minecraft.world.level): liest die Welt.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
