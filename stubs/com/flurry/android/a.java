// Stand-in for the analytics agent, which no served package has. It keeps what would be sent in
// memory and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class a {
    public static boolean enabled;
    public static boolean sessionStarted;
    public static final Map<String, String> properties = new HashMap<String, String>();
    public static final List<Map.Entry<String, Map<String, String>>> events = new ArrayList<Map.Entry<String, Map<String, String>>>();
    private static b listener;

    /**
     * Switches the agent on and keeps the session listener.
     */
    public static void a(Context context, b sessionListener) {
        enabled = true;
        listener = sessionListener;
    }

    public static boolean a() {
        return enabled;
    }

    /**
     * Starts a session, once, and tells the listener of it.
     */
    public static void b() {
        if (!sessionStarted) {
            sessionStarted = true;
            if (listener != null) {
                listener.a();
            }
        }
    }

    public static void a(String name, String value) {
        properties.put(name, value);
    }

    public static void a(String event, Map<String, String> params) {
        events.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(event, params));
    }
}
