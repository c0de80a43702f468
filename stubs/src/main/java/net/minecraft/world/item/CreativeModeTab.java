// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab.
package net.minecraft.world.item;

/** A creative inventory tab; the stand-in names tabs by their keys in CreativeModeTabs. */
public class CreativeModeTab {
}
