// Stand-in for Minecraft's SoundEvents (net.minecraft.sounds): die Klaenge, die der Mod abspielt.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent STONE_BUTTON_CLICK_ON = klang("block.stone_button.click_on");
    public static final SoundEvent IRON_DOOR_OPEN = klang("block.iron_door.open");
    public static final SoundEvent IRON_DOOR_CLOSE = klang("block.iron_door.close");
    public static final SoundEvent IRON_TRAPDOOR_OPEN = klang("block.iron_trapdoor.open");
    public static final SoundEvent IRON_TRAPDOOR_CLOSE = klang("block.iron_trapdoor.close");
    public static final SoundEvent BEACON_AMBIENT = klang("block.beacon.ambient");
    public static final SoundEvent ANVIL_LAND = klang("block.anvil.land");
    public static final SoundEvent ZOMBIE_ATTACK_IRON_DOOR = klang("entity.zombie.attack_iron_door");
    public static final SoundEvent GLASS_BREAK = klang("block.glass.break");
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = new Holder<>(klang("block.note_block.bell"));

    private SoundEvents() {
    }

    /**
     * Creates an unregistered event, unlike Minecraft's, which are entries of the sound event
     * registry.
     */
    private static SoundEvent klang(String pfad) {
        return new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", pfad));
    }
}
