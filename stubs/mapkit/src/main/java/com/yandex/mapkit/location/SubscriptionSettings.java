// Stand-in of the map SDK (Yandex MapKit) for running the app here; not the real SDK.
package com.yandex.mapkit.location;

/** Settings of a location subscription; the stand-in has none. */
public class SubscriptionSettings {
    public SubscriptionSettings() {
    }
}
