// Stand-in for FML's net.neoforged.fml.ModContainer.
package net.neoforged.fml;

/** The loaded mod; the stand-in keeps nothing of it. */
public class ModContainer {
    public ModContainer(String modId) {
    }
}
