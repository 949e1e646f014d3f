/*
 * Index-based get and set of Slot values, implemented by ItemArray.
 */
package com.mivorio.dev649829.app730563;

public interface ItemStore {
    Slot get(int index);

    void set(int index, Slot slot);
}
