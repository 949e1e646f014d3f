/*
 * Checks ItemArray directly and through ItemStore: get returns what set stored and null for unset
 * or out-of-range slots, toString lists slots up to the highest non-null write, and equals and
 * hashCode compare contents rather than capacity.
 */
package com.mivorio.dev649829.app730563;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ItemArrayTest {
    private final Slot first = new Slot();
    private final Slot second = new Slot();

    @Test
    public void storeKeepsItemsInTheirSlots() {
        ItemStore store = new ItemArray(5);
        store.set(1, first);
        store.set(3, second);
        assertSame(first, store.get(1));
        assertSame(second, store.get(3));
        assertNull(store.get(2));
    }

    @Test
    public void boundsAndSizeFollowTheHighestWrite() {
        ItemArray items = new ItemArray(3);
        // Index -1 and index 3, one past a capacity of 3, are both outside the array, so these
        // writes must leave it equal to a fresh ItemArray(3).
        items.set(-1, first);
        items.set(3, first);
        assertEquals(new ItemArray(3), items);
        items.set(1, first);
        items.set(1, null);
        // Emptying slot 1 does not shrink the size, and a null write does not grow it.
        items.set(2, null);
        // Size stays 2 from the earlier non-null write to slot 1, so toString prints slots 0 and
        // 1, both now null.
        assertEquals(ItemArray.class.getName() + "{0:null, 1:null}", items.toString());
        items.set(2, second);
        assertSame(second, items.get(2));
        assertNull(items.get(3));
        assertNull(items.get(-1));
        assertEquals(ItemArray.class.getName() + "{0:null, 1:null, 2:" + second + "}", items.toString());
    }

    @Test
    public void equalityIgnoresCapacityButNotAllocation() {
        assertEquals(new ItemArray(3), new ItemArray(10));
        ItemArray allocated = new ItemArray(3);
        // Fresh arrays compare equal across capacities, yet a single null write to slot 0 is
        // enough to make this one differ from a fresh array.
        allocated.set(0, null);
        assertNotEquals(new ItemArray(3), allocated);

        ItemArray one = new ItemArray(4);
        ItemArray other = new ItemArray(4);
        one.set(2, first);
        other.set(2, first);
        assertEquals(one, other);
        assertEquals(one.hashCode(), other.hashCode());
        other.set(0, second);
        assertNotEquals(one, other);
    }
}
