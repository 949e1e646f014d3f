/*
 * Implements the no-argument method of b. It hands the package name to a.a as a key and value,
 * then calls a.a again with "app_launch" and a map holding that same pair.
 */
package com.mivorio.dev649829.app730563;

import com.flurry.android.a;
import com.flurry.android.b;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchCallback implements b {
    @Override
    public final void a() {
        a.a("package_name", "com.mivorio.dev649829.app730563");
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.mivorio.dev649829.app730563");
        a.a("app_launch", params);
    }
}
