// Stand-in for Minecraft's net.minecraft.util.FastColor.
package net.minecraft.util;

public class FastColor {
    /** Colours packed as 0xAARRGGBB. */
    public static class ARGB32 {
        public static int alpha(int color) {
            return color >>> 24;
        }

        public static int red(int color) {
            return color >> 16 & 0xFF;
        }

        public static int green(int color) {
            return color >> 8 & 0xFF;
        }

        public static int blue(int color) {
            return color & 0xFF;
        }

        public static int color(int alpha, int red, int green, int blue) {
            // Each channel is masked to 8 bits here, while Minecraft's color does no masking, so
            // an out-of-range channel spills into its neighbours.
            return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
        }

        /** Per-channel lerp from one colour to the other. */
        public static int lerp(float delta, int from, int to) {
            return color(channel(delta, alpha(from), alpha(to)), channel(delta, red(from), red(to)),
                    channel(delta, green(from), green(to)), channel(delta, blue(from), blue(to)));
        }

        private static int channel(float delta, int from, int to) {
            return from + Mth.floor(delta * (to - from));
        }
    }
}
