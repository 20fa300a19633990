// Stand-in for Minecraft's Holder (net.minecraft.core): haelt einen Registerwert.
package net.minecraft.core;

public record Holder<T>(T value) {
}
