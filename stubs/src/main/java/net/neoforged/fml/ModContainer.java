// Stand-in for NeoForge's ModContainer (net.neoforged.fml): the loaded mod, handed to the @Mod constructor.
package net.neoforged.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
