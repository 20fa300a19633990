// Stand-in for Minecraft's SoundSource (net.minecraft.sounds): die Lautstaerkegruppe.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, PLAYERS, AMBIENT
}
