// Stand-in for Minecraft's ServerLevel (net.minecraft.server.level): die Welt auf dem Server.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

import standin.Konsole;

public class ServerLevel extends Level {
    public ServerLevel() {
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    /** Ein Spieltick der Welt: Zeit, geplante Blockticks, dann die Ticker der Blockentities. */
    public void tick() {
        gameTime++;
        geplanteTicks();
        blockEntitiesTicken();
    }

    public void playSound(@Nullable Entity quelle, BlockPos pos, SoundEvent klang, SoundSource art, float laut, float hoehe) {
        Konsole.melde("sound", klang.location() + " at " + pos.toShortString());
    }

    public void levelEvent(int art, BlockPos pos, int daten) {
        Konsole.melde("event", art + " at " + pos.toShortString() + " data " + daten);
    }

    /** Die Welt ist ueberall geladen. */
    public boolean hasChunk(int x, int z) {
        return true;
    }

    /**
     * Builds a new chunk on each call holding just the block entities inside it, not a loaded
     * chunk as in Minecraft.
     */
    public LevelChunk getChunk(int x, int z) {
        Map<BlockPos, BlockEntity> drin = new LinkedHashMap<>();
        blockEntities.forEach((pos, be) -> {
            if (ChunkPos.containing(pos).equals(new ChunkPos(x, z))) drin.put(pos, be);
        });
        return new LevelChunk(drin);
    }

    /**
     * Checks only loading, while Minecraft also applies spawn protection and the world border.
     */
    public boolean mayInteract(Entity wer, BlockPos pos) {
        return isLoaded(pos);
    }
}
