// Stand-in for Minecraft's Player (net.minecraft.world.entity.player): ein Spieler mit zwei Haenden.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Holds two hand stacks, both empty at first, and a spectator flag set directly instead of coming
 * from a game mode.
 */
public class Player extends LivingEntity {
    private final String name;
    private ItemStack hand = ItemStack.EMPTY;
    private ItemStack nebenhand = ItemStack.EMPTY;
    private boolean zuschauer;

    public Player(Level level, String name) {
        super(level, 0.6f, 1.8f);
        this.name = name;
    }

    public ItemStack getMainHandItem() {
        return hand;
    }

    public ItemStack getOffhandItem() {
        return nebenhand;
    }

    public ItemStack getItemInHand(InteractionHand welche) {
        return welche == InteractionHand.MAIN_HAND ? hand : nebenhand;
    }

    public void setItemInHand(InteractionHand welche, ItemStack stapel) {
        if (welche == InteractionHand.MAIN_HAND) {
            hand = stapel;
        } else {
            nebenhand = stapel;
        }
    }

    public void setSpectator(boolean zuschauer) {
        this.zuschauer = zuschauer;
    }

    @Override
    public boolean isSpectator() {
        return zuschauer;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }
}
