// Stand-in for the WindMill ad SDK (com.velrilio.sdk): random percentages used to shade bid prices.
package com.velrilio.sdk.utils;

import java.util.Random;

public class MUtil {
    private static final Random random = new Random();

    public static int getRandom() {
        return 90 + random.nextInt(11);
    }

    public static int getRandom95() {
        return 95 + random.nextInt(6);
    }
}
