// Stand-in for Minecraft's Level (net.minecraft.world.level): eine Welt aus Bloecken, Blockentities und Wesen.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * Keeps blocks in a map where a missing entry means air, block entities in insertion order,
 * entities in a plain list, and scheduled ticks until geplanteTicks runs the due ones.
 */
public abstract class Level implements LevelReader, ScheduledTickAccess {
    private final Map<BlockPos, BlockState> bloecke = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<Geplant> geplant = new ArrayList<>();
    protected final RandomSource random = RandomSource.create();
    protected long gameTime;

    public abstract boolean isClientSide();

    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    public boolean isLoaded(BlockPos pos) {
        // Only the fixed height range of -64 to 319 is checked; Minecraft also needs the chunk to
        // be loaded.
        return pos.getY() >= getMinY() && pos.getY() <= getMaxY();
    }

    public long getGameTime() {
        return gameTime;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return bloecke.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Setzt den Zustand, tauscht die Blockentity bei einem Blockwechsel und gibt den Nachbarn ihr
     * updateShape, ausser mit UPDATE_KNOWN_SHAPE.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    private boolean setBlock(BlockPos pos, BlockState state, int flags, int tiefe) {
        if (!isLoaded(pos)) return false;
        pos = pos.immutable();
        BlockState alt = getBlockState(pos);
        if (alt == state) return false;
        BlockEntity be = blockEntities.get(pos);
        if (be != null && alt.getBlock() != state.getBlock()) {
            be.preRemoveSideEffects(pos, alt);
            blockEntities.remove(pos);
            be.setRemoved();
            be = null;
        }
        if (state.isAir()) {
            bloecke.remove(pos);
        } else {
            bloecke.put(pos, state);
        }
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity neu = eb.newBlockEntity(pos, state);
            if (neu != null) {
                neu.setLevel(this);
                blockEntities.put(pos, neu);
                neu.onLoad();
            }
        }
        // Only the six neighbours' shapes are updated, down to 512 levels; onPlace and
        // neighborChanged never run here, unlike Minecraft.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && tiefe > 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState ns = getBlockState(n);
                BlockState neu = ns.updateShape(this, this, n, d.getOpposite(), pos, getBlockState(pos), random);
                if (neu != ns) setBlock(n, neu, flags & ~Block.UPDATE_NEIGHBORS, tiefe - 1);
            }
        }
        return true;
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        geplant.add(new Geplant(pos.immutable(), block, gameTime + Math.max(1, delay)));
    }

    /** Faellige Blockticks ausfuehren; nur wenn dort noch derselbe Block steht. */
    protected void geplanteTicks() {
        List<Geplant> faellig = new ArrayList<>();
        for (Iterator<Geplant> it = geplant.iterator(); it.hasNext(); ) {
            Geplant g = it.next();
            if (g.faellig() <= gameTime) {
                faellig.add(g);
                it.remove();
            }
        }
        for (Geplant g : faellig) {
            BlockState s = getBlockState(g.pos());
            if (s.is(g.block()) && this instanceof ServerLevel sl) {
                s.tick(sl, g.pos(), random);
            }
        }
    }

    /** Die Ticker aller Blockentities. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void blockEntitiesTicken() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState s = getBlockState(be.getBlockPos());
            if (s.getBlock() instanceof EntityBlock eb) {
                // The ticker is fetched anew on each pass, whereas Minecraft binds one when the
                // block entity is added or its state changes.
                var ticker = eb.getTicker(this, s, (BlockEntityType) be.getType());
                if (ticker != null) ((BlockEntityTicker) ticker).tick(this, be.getBlockPos(), s, be);
            }
        }
    }

    public Map<BlockPos, BlockEntity> blockEntities() {
        return blockEntities;
    }

    public void addFreshEntity(Entity e) {
        entities.add(e);
    }

    public List<Entity> getEntities(@Nullable Entity ausser, AABB box, Predicate<? super Entity> filter) {
        List<Entity> treffer = new ArrayList<>();
        for (Entity e : entities) {
            if (e != ausser && e.getBoundingBox().intersects(box) && filter.test(e)) treffer.add(e);
        }
        return treffer;
    }

    public <T> List<T> getEntitiesOfClass(Class<T> art, AABB box, Predicate<? super T> filter) {
        List<T> treffer = new ArrayList<>();
        for (Entity e : entities) {
            if (art.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(art.cast(e))) treffer.add(art.cast(e));
        }
        return treffer;
    }

    public <T> List<T> getEntitiesOfClass(Class<T> art, AABB box) {
        return getEntitiesOfClass(art, box, e -> true);
    }

    private record Geplant(BlockPos pos, Block block, long faellig) {
    }
}
