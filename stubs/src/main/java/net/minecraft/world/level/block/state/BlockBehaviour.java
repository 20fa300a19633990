// Stand-in for Minecraft's BlockBehaviour (net.minecraft.world.level.block.state): Blockeigenschaften und das
// ueberschreibbare Verhalten eines Blocks.
package net.minecraft.world.level.block.state;

import java.util.function.BiConsumer;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    /**
     * A replaceable block gets an empty shape here, while Minecraft's default shape is always the
     * full block.
     */
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.ersetzbar ? Shapes.empty() : Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.kollision ? getShape(state, level, pos, ctx) : Shapes.empty();
    }

    protected boolean propagatesSkylightDown(BlockState state) {
        return false;
    }

    /**
     * Always false here; Minecraft's default checks for a full collision shape on land and in air,
     * and for water in water.
     */
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        return false;
    }

    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state;
    }

    protected BlockState mirror(BlockState state, Mirror mirror) {
        return state;
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
    }

    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
    }

    /** Ohne eigenes Verhalten zerstoert die Explosion den Block. */
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion,
                                  BiConsumer<ItemStack, BlockPos> drops) {
        // Minecraft's default also skips air and trigger-only explosions and passes the block's
        // loot to drops; this stub does neither.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return state;
    }

    public static class Properties {
        boolean kollision = true;
        boolean ersetzbar;
        private ToIntFunction<BlockState> licht = s -> 0;

        public static Properties of() {
            return new Properties();
        }

        // Farbe, Haerte, Klang und Kolbenverhalten zeigt die Stand-in-Welt nicht.
        public Properties mapColor(MapColor farbe) {
            return this;
        }

        public Properties strength(float haerte, float widerstand) {
            return this;
        }

        public Properties sound(SoundType klang) {
            return this;
        }

        /**
         * Does nothing here, while Minecraft marks the block as not occluding.
         */
        public Properties noOcclusion() {
            return this;
        }

        public Properties noCollision() {
            kollision = false;
            return this;
        }

        public Properties dynamicShape() {
            return this;
        }

        public Properties replaceable() {
            ersetzbar = true;
            return this;
        }

        public Properties pushReaction(PushReaction schieben) {
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> licht) {
            this.licht = licht;
            return this;
        }

        /**
         * This and the next two are dropped, while Minecraft stores them for view, suffocation and
         * redstone checks.
         */
        public Properties isViewBlocking(ViewPredicate p) {
            return this;
        }

        public Properties isSuffocating(StatePredicate p) {
            return this;
        }

        public Properties isRedstoneConductor(StatePredicate p) {
            return this;
        }

        public boolean ersetzbar() {
            return ersetzbar;
        }

        public int licht(BlockState state) {
            return licht.applyAsInt(state);
        }
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    @FunctionalInterface
    public interface ViewPredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, VoxelShape shape);
    }
}
