/*
 * Fixed-capacity array of Slot items that is allocated on first use. size is one past the highest
 * index ever set to a non-null item; get reads only below it, and set ignores indexes outside
 * capacity. Equality and hash use size and the element contents.
 */
package com.mivorio.dev649829.app730563;

import java.util.Arrays;

@SuppressWarnings("UnusedDeclaration")
public final class ItemArray implements ItemStore {
    private int size;
    private int capacity;
    private Slot items[];

    public ItemArray() {
        // Default capacity is 10.
        this(10);
    }

    public ItemArray(int capacity) {
        this.capacity = capacity;
    }

    public Slot get(int index) {
        if (index >= 0 && index < size && items != null)
            return items[index];
        return null;
    }

    public void set(int index, Slot item) {
        if (index >= 0 && index < capacity) {
            if (items == null) {
                // Allocated on the first in-range set, so an unused store holds no array.
                items = new Slot[capacity];
            }
            items[index] = item;
            // Example: set(4, x) on an empty store makes size 5, and get(0) to get(3) return null;
            // setting null never lowers size.
            if (item != null) {
                if (index >= size)
                    size = index + 1;
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (other == null) return false;
        if (!getClass().equals(other.getClass())) return false;
        ItemArray o = (ItemArray) other;

        return Equality.equal(size, o.size)
                && Arrays.equals(items, o.items);
    }

    @Override
    public int hashCode() {
        return HashCodes.hash(HashCodes.hash(23, size), items);
    }

    @Override
    public String toString() {
        String ret = getClass().getName() + "{";
        // size becomes non-zero only after items is allocated, so this loop never reads a null
        // array.
        for (int i = 0; i < size; i++) {
            if (i > 0)
                ret += ", ";
            if (items[i] == null)
                ret += i + ":null";
            else
                ret += i + ":" + items[i].toString();
        }
        return ret + '}';
    }
}
