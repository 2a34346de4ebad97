// Stand-in of the map SDK (Yandex MapKit) for running the app here; not the real SDK.
package com.yandex.mapkit;

import com.yandex.mapkit.location.LocationManager;

/** The SDK instance returned by MapKitFactory.getInstance(). */
public class MapKit {
    private boolean started;

    MapKit() {
    }

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }

    /** Stand-in extra: whether onStart() was called without a later onStop(). */
    public boolean isStarted() {
        return started;
    }

    /** The stand-in has no location device: see LocationManager. */
    public LocationManager createLocationManager() {
        return new LocationManager();
    }
}
