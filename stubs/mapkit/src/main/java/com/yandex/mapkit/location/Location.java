// Stand-in of the map SDK (Yandex MapKit) for running the app here; not the real SDK.
package com.yandex.mapkit.location;

import com.yandex.mapkit.geometry.Point;

/** A location fix. */
public class Location {
    private final Point position;

    public Location(Point position) {
        this.position = position;
    }

    public Point getPosition() {
        return position;
    }
}
