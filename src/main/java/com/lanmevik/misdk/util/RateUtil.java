package com.lanmevik.misdk.util;

import java.util.Random;

public class RateUtil {
    private static final Random RANDOM = new Random();

    /**
     * True with a chance of rate in 100: 0 never, 100 always.
     */
    public static boolean showAd(int rate) {
        return RANDOM.nextInt(100) < rate;
    }
}
