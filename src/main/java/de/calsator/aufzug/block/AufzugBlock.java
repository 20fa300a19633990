/*
 * Shared base for the elevator blocks. Each subclass passes a form name, and the outline and
 * collision shapes are looked up in Formen by that name and the current state. Placement sets
 * FACING toward the player and then hands the state to B7Selbstbau.platz. Rotation and mirroring
 * act on FACING, and mirroring also swaps the two halves of a block that has TEIL. Subclasses must
 * declare FACING, because setValue on a state without that property throws.
 */
package de.calsator.aufzug.block;

import de.calsator.aufzug.logik.B7Selbstbau;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Gemeinsame Grundklasse der Aufzug-Bloecke: Formen nach Namen, Richtung,
 * Drehung, Spiegelung und Pfadfindung.
 */
public abstract class AufzugBlock extends Block {

    /**
     * Key for the Formen lookups; it stays fixed for the block's lifetime.
     */
    private final String formName;

    protected AufzugBlock(BlockBehaviour.Properties props, String formName) {
        super(props);
        this.formName = formName;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The outline shape and the collision shape are looked up separately, so they can differ
        // for the same state.
        return Formen.auswahl(formName, state);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level,
                                           BlockPos pos, CollisionContext ctx) {
        return Formen.kollision(formName, state);
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        // Skylight passes down through these blocks without being dimmed.
        return true;
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Mobs never plan paths through these blocks.
        return false;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockState state = defaultBlockState()
                .setValue(Eig.FACING, ctx.getHorizontalDirection().getOpposite());
        // B7Selbstbau.platz may change or replace the state, and its result is returned unchanged.
        return B7Selbstbau.platz(state, this, ctx);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(Eig.FACING, rotation.rotate(state.getValue(Eig.FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        BlockState neu = state.rotate(mirror.getRotation(state.getValue(Eig.FACING)));
        // Mirroring swaps A and B; EINS marks a one-part block and stays as it is. For example, a
        // part A mirrored left to right becomes B.
        if (mirror != Mirror.NONE && neu.hasProperty(Eig.TEIL)) {
            // Zweiteilige Bloecke tauschen beim Spiegeln auch ihre Teile.
            Eig.Teil teil = neu.getValue(Eig.TEIL);
            if (teil != Eig.Teil.EINS) {
                neu = neu.setValue(Eig.TEIL, teil == Eig.Teil.A ? Eig.Teil.B : Eig.Teil.A);
            }
        }
        return neu;
    }

    /** Die Richtung im Uhrzeigersinn neben der gegebenen. */
    public static Direction rechts(Direction eigene) {
        // For example, NORTH gives EAST and WEST gives NORTH.
        return eigene.getClockWise();
    }
}
