// Stand-in for the analytics agent's session listener, which no served package has.
package com.flurry.android;

/**
 * Called once for each session the agent starts.
 */
public interface b {
    void a();
}
