// Stand-in for Minecraft's BlockPosArgument (net.minecraft.commands.arguments.coordinates): "x y z" as whole numbers.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

/**
 * Unlike Minecraft, this reads only three plain integers, without ~ or ^ coordinates, and
 * getLoadedBlockPos skips the out-of-world check.
 */
public class BlockPosArgument implements ArgumentType<BlockPos> {
    public static BlockPosArgument blockPos() { return new BlockPosArgument(); }

    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        BlockPos pos = context.getArgument(name, BlockPos.class);
        if (!context.getSource().getLevel().isLoaded(pos)) throw new CommandSyntaxException("That position is not loaded");
        return pos;
    }

    @Override
    public BlockPos parse(StringReader reader) throws CommandSyntaxException {
        int x = reader.readInt();
        int y = next(reader);
        return new BlockPos(x, y, next(reader));
    }

    // readInt endet am Leerzeichen oder am Ende; fehlt dann die naechste Zahl, ist die Position unvollstaendig.
    private static int next(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead()) throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
        reader.skip();
        return reader.readInt();
    }
}
