// Stand-in for Minecraft's net.minecraft.ChatFormatting.
package net.minecraft;

/** The legacy text colours the mod uses; the stand-in prints text without colour. */
public enum ChatFormatting {
    AQUA,
    RED
}
