// Stand-in for Minecraft's CreativeModeTab (net.minecraft.world.item): ein Reiter im Kreativinventar.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/**
 * Built through its Builder, which defaults to an empty title, an empty icon and no items.
 */
public final class CreativeModeTab {
    private final Component titel;
    private final Supplier<ItemStack> symbol;
    private final DisplayItemsGenerator inhalt;

    private CreativeModeTab(Builder b) {
        titel = b.titel;
        symbol = b.symbol;
        inhalt = b.inhalt;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return titel;
    }

    public ItemStack getIconItem() {
        return symbol.get();
    }

    public List<ItemStack> getDisplayItems() {
        List<ItemStack> liste = new ArrayList<>();
        // The generator runs on every call; Minecraft returns contents cached when the tab is
        // built.
        inhalt.accept(new ItemDisplayParameters(), item -> liste.add(new ItemStack(item)));
        return liste;
    }

    public static final class Builder {
        private Component titel = Component.literal("");
        private Supplier<ItemStack> symbol = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator inhalt = (p, o) -> { };

        public Builder title(Component titel) {
            this.titel = titel;
            return this;
        }

        public Builder icon(Supplier<ItemStack> symbol) {
            this.symbol = symbol;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator inhalt) {
            this.inhalt = inhalt;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output out);
    }

    @FunctionalInterface
    public interface Output {
        void accept(Item item);
    }

    public record ItemDisplayParameters() {
    }
}
