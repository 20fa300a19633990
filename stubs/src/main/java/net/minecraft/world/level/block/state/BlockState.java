// Stand-in for Minecraft's BlockState (net.minecraft.world.level.block.state): ein Block mit festen Eigenschaftswerten.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Jede Kombination gibt es genau einmal; setValue reicht den gemeinsamen Zustand heraus. */
public final class BlockState {
    /** Alle angelegten Zustaende; der Index ist die Zustands-Id. */
    static final List<BlockState> ALLE = new ArrayList<>();

    private final Block block;
    private final Map<Property<?>, Comparable<?>> werte;
    private final StateDefinition<?, ?> definition;
    private final int id;

    BlockState(Block block, Map<Property<?>, Comparable<?>> werte, StateDefinition<?, ?> definition) {
        this.block = block;
        this.werte = werte;
        this.definition = definition;
        synchronized (ALLE) {
            id = ALLE.size();
            ALLE.add(this);
        }
    }

    public int id() {
        return id;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block b) {
        return block == b;
    }

    /**
     * Only the AIR block counts here, whereas Minecraft reads a flag that cave air and void air
     * also set.
     */
    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean hasProperty(Property<?> p) {
        return werte.containsKey(p);
    }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> w = werte.get(p);
        if (w == null) {
            throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        }
        return p.getValueClass().cast(w);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V wert) {
        Comparable<?> alt = werte.get(p);
        if (alt == null) {
            throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        }
        if (alt.equals(wert)) {
            return this;
        }
        if (!p.getPossibleValues().contains(wert)) {
            throw new IllegalArgumentException("Cannot set property " + p + " to " + wert + " on " + block);
        }
        Map<Property<?>, Comparable<?>> neu = new LinkedHashMap<>(werte);
        neu.put(p, wert);
        return definition.tabelle.get(neu);
    }

    public BlockState rotate(Rotation rotation) {
        return block.rotate(this, rotation);
    }

    /**
     * The context is ignored here, while Minecraft's default also refuses when the held item is
     * this block's own item.
     */
    public boolean canBeReplaced(BlockPlaceContext ctx) {
        return canBeReplaced();
    }

    public boolean canBeReplaced() {
        return block.properties().ersetzbar();
    }

    // Die Aufrufe, mit denen die Welt das Verhalten des Blocks erreicht.

    public int getLightEmission() {
        return block.properties().licht(this);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return block.getShape(this, level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public void attack(Level level, BlockPos pos, Player player) {
        block.attack(this, level, pos, player);
    }

    public void onProjectileHit(Level level, BlockHitResult hit, Projectile projectile) {
        block.onProjectileHit(level, this, hit, projectile);
    }

    public void onExplosionHit(ServerLevel level, BlockPos pos, Explosion explosion, BiConsumer<ItemStack, BlockPos> drops) {
        block.onExplosionHit(this, level, pos, explosion, drops);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.tick(this, level, pos, random);
    }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                  BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return block.updateShape(this, level, ticks, pos, direction, neighborPos, neighbor, random);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String toString() {
        String text = String.valueOf(BuiltInRegistries.BLOCK.getKey(block));
        if (werte.isEmpty()) return text;
        return text + werte.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
