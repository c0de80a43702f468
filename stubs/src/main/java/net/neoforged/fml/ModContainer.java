// Stand-in for FML's net.neoforged.fml.ModContainer.
package net.neoforged.fml;

/** The loaded mod: here only its id. */
public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
