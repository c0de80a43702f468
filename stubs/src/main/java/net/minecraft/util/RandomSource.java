// Stand-in for Minecraft's net.minecraft.util.RandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Minecraft's create returns its own LegacyRandomSource rather than wrapping java.util.Random.
     */
    static RandomSource create() {
        return new Wrapped(new Random());
    }

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    /** A RandomSource backed by java.util.Random. */
    final class Wrapped implements RandomSource {
        private final Random random;

        Wrapped(Random random) {
            this.random = random;
        }

        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
