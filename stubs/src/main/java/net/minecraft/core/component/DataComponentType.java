// Stand-in for Minecraft's DataComponentType (net.minecraft.core.component): Art eines Datenbausteins am Item.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
