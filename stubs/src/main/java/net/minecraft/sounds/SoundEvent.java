// Stand-in for Minecraft's SoundEvent (net.minecraft.sounds): ein Klang nach Id.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
