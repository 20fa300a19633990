// Stand-in for b7_furniture's dark electricity generator block entity (de.morau.dtcfurniture): a power source.
package de.morau.dtcfurniture.content;

import de.morau.dtcfurniture.api.power.PowerLink;
import de.morau.dtcfurniture.api.power.PowerSource;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class GeneratorBlockEntity extends BlockEntity implements PowerSource {
    public static final int CONNECTION_LIMIT = 4;

    private final Set<PowerLink> connections = new HashSet<>();
    private boolean running = true;

    public GeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(FurnitureContent.GENERATOR_BE, pos, state);
    }

    @Override
    public BlockPos getNodePosition() {
        return worldPosition;
    }

    @Override
    public Level getNodeLevel() {
        return level;
    }

    @Override
    public BlockEntity getNodeOwner() {
        return this;
    }

    @Override
    public Set<PowerLink> getNodeConnections() {
        return connections;
    }

    @Override
    public int getNodeConnectionLimit() {
        return CONNECTION_LIMIT;
    }

    @Override
    public boolean isProducingPower() {
        return running && level != null && !isRemoved();
    }

    /** Host: switch the generator on or off. */
    public void setRunning(boolean running) {
        this.running = running;
        setChanged();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        running = input.getBooleanOr("running", true);
        readNodeNbt(input);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("running", running);
        writeNodeNbt(output);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null && !level.isClientSide()) onNodeDestroyed();
        super.preRemoveSideEffects(pos, state);
    }
}
