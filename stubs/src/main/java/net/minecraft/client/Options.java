// Stand-in for Minecraft's Options (net.minecraft.client): the key mappings of the client.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", 87, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69, KeyMapping.Category.INVENTORY);
    public final KeyMapping keyDrop = new KeyMapping("key.drop", 81, KeyMapping.Category.INVENTORY);
    public final KeyMapping keyChat = new KeyMapping("key.chat", 84, KeyMapping.Category.MULTIPLAYER);
    /** Eingebaute Tasten und die der Mods; beim Anmelden wird das Feld durch ein neues Array ersetzt. */
    public KeyMapping[] keyMappings = {keyUp, keyJump, keyInventory, keyDrop, keyChat};

    public KeyMapping find(String name) {
        for (KeyMapping k : keyMappings) {
            if (k.getName().equals(name)) {
                return k;
            }
        }
        return null;
    }
}
