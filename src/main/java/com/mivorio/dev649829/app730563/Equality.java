/*
 * One equality check that tolerates nulls on either side; a non-null a decides through its own
 * equals.
 */
package com.mivorio.dev649829.app730563;

final class Equality {
    /**
     * Null-safe equals: two nulls are equal.
     */
    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
