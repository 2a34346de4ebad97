// Stand-in of the map SDK (Yandex MapKit) for running the app here; not the real SDK.
package com.yandex.mapkit.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Location updates. The stand-in has no location device: subscribing (and resuming) tells each
 * listener, at once and on the calling thread, that the location is NOT_AVAILABLE, and no fix ever
 * arrives.
 */
public class LocationManager {
    private final List<LocationListener> listeners = new ArrayList<>();
    private boolean suspended;

    public LocationManager() {
    }

    public void subscribeForLocationUpdates(SubscriptionSettings settings, LocationListener listener) {
        if (listener == null) throw new NullPointerException("listener");
        if (!listeners.contains(listener)) listeners.add(listener);
        if (!suspended) listener.onLocationStatusUpdated(LocationStatus.NOT_AVAILABLE);
    }

    public void unsubscribe(LocationListener listener) {
        listeners.remove(listener);
    }

    public void suspend() {
        suspended = true;
    }

    public void resume() {
        if (!suspended) return;
        suspended = false;
        for (LocationListener l : new ArrayList<>(listeners)) {
            l.onLocationStatusUpdated(LocationStatus.NOT_AVAILABLE);
        }
    }
}
