package com.quatelix.discovery.vendor.trinea;

import java.util.Random;

/**
 * Random numbers.
 */
public class RandomUtils {
    private static final Random RANDOM = new Random();

    /**
     * a random int from 0 (inclusive) to max (exclusive); 0 when max is not positive
     *
     * @param max
     */
    public static int getRandom(int max) {
        return max <= 0 ? 0 : RANDOM.nextInt(max);
    }
}
