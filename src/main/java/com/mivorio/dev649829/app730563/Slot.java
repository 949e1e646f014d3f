package com.mivorio.dev649829.app730563;

/**
 * An item kept in an ItemStore.
 */
public class Slot {
}
