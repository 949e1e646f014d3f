// Stand-in for the ad network's settings: the placements the app asks banners for.
package com.mivorio.dev649829.app730563;

final class AdSettings {
    enum Placement {
        CONTENT
    }
}
