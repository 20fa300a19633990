// Stand-in for Minecraft's BlockPlaceContext (net.minecraft.world.item.context): wohin ein Block gesetzt wird.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Keeps player, stack and hit; the hand is not stored.
 */
public class BlockPlaceContext {
    private final Player player;
    private final ItemStack stapel;
    private final BlockHitResult treffer;
    private final BlockPos pos;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stapel, BlockHitResult treffer) {
        this.player = player;
        this.stapel = stapel;
        this.treffer = treffer;
        // Ein ersetzbarer Block wird selbst ersetzt, sonst kommt der neue vor die getroffene Seite.
        BlockPos geklickt = treffer.getBlockPos();
        // Uses the context-free canBeReplaced, where Minecraft passes this context in.
        this.pos = player.level().getBlockState(geklickt).canBeReplaced()
                ? geklickt : geklickt.relative(treffer.getDirection());
    }

    public BlockPos getClickedPos() {
        return pos;
    }

    public Direction getClickedFace() {
        return treffer.getDirection();
    }

    public Level getLevel() {
        return player.level();
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getItemInHand() {
        return stapel;
    }

    /** Die Blickrichtung des Spielers, waagrecht. */
    public Direction getHorizontalDirection() {
        return Direction.fromYRot(player.getYRot());
    }
}
