// Stand-in for the ad network's timings: when an action runs around an interstitial.
package com.mivorio.dev649829.app730563;

final class ActionTiming {
    static final int RUN_BEFORE = 0;
    static final int RUN_WITH = 1;
    static final int RUN_AFTER_CLOSE = 2;
    static final int RUN_AFTER_EVENT = 3;
}
