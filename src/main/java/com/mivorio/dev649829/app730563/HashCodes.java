/*
 * Folds one more value into a running hash as 31 * seed + value; hash(1, 5) gives 36.
 */
package com.mivorio.dev649829.app730563;

import java.util.Arrays;

final class HashCodes {
    static int hash(int seed, int value) {
        return 31 * seed + value;
    }

    static int hash(int seed, Object[] values) {
        return hash(seed, Arrays.hashCode(values));
    }
}
