// Stand-in for Minecraft's StringRepresentable (net.minecraft.util): Wert mit gespeichertem Namen.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
