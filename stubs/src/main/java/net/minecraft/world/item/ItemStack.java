// Stand-in for Minecraft's ItemStack (net.minecraft.world.item): ein Stapel eines Items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

/**
 * Item and count are fixed when built, while Minecraft's stacks change count in place.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int anzahl;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int anzahl) {
        this.item = item;
        this.anzahl = anzahl;
    }

    public boolean isEmpty() {
        return item == null || anzahl <= 0;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(TagKey<Item> tag) {
        if (isEmpty()) return false;
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        return id != null && tag.contains(id);
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : anzahl + " " + item;
    }
}
