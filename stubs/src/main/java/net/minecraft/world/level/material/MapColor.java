// Stand-in for Minecraft's MapColor (net.minecraft.world.level.material): Kartenfarbe.
package net.minecraft.world.level.material;

public record MapColor(int farbe) {
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor METAL = new MapColor(0xA7A7A7);
}
