// Stand-in for Minecraft's WrittenBookItem (net.minecraft.world.item): ein beschriebenes Buch.
package net.minecraft.world.item;

public class WrittenBookItem extends Item {
    public WrittenBookItem(Item.Properties properties) {
        super(properties);
    }
}
