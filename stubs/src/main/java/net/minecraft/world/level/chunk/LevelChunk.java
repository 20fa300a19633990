// Stand-in for Minecraft's LevelChunk (net.minecraft.world.level.chunk): die Blockentities eines Chunks.
package net.minecraft.world.level.chunk;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public record LevelChunk(Map<BlockPos, BlockEntity> getBlockEntities) {
}
