// Stand-in of the map SDK (Yandex MapKit) for running the app here; not the real SDK.
package com.yandex.mapkit;

import android.content.Context;

/** Entry point: setApiKey (once, e.g. in Application), initialize (with a Context), getInstance. */
public final class MapKitFactory {
    private static String apiKey;
    private static MapKit instance;

    private MapKitFactory() {
    }

    public static synchronized void setApiKey(String key) {
        apiKey = key;
    }

    /** Stand-in extra: the key given to setApiKey, or null. */
    public static synchronized String getApiKey() {
        return apiKey;
    }

    /** Creates the instance on the first call; later calls do nothing. */
    public static synchronized void initialize(Context context) {
        if (context == null) throw new NullPointerException("context");
        if (instance == null) instance = new MapKit();
    }

    /** Throws IllegalStateException when initialize(Context) has not been called. */
    public static synchronized MapKit getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MapKitFactory.initialize(Context) must be called before getInstance()");
        }
        return instance;
    }
}
