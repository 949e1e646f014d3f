/*
 * Holds the four playback states in a nested enum that is visible only within this package.
 */
package com.mivorio.dev649829.app730563;

public final class PlaybackStates {
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
