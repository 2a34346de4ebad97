// Stand-in of the map SDK (Yandex MapKit) for running the app here; not the real SDK.
package com.yandex.mapkit;

/** How a camera move is animated. The stand-in does not animate; it only keeps the values. */
public class Animation {
    public enum Type { SMOOTH, LINEAR }

    private final Type type;
    private final float duration;

    public Animation(Type type, float duration) {
        this.type = type;
        this.duration = duration;
    }

    public Type getType() {
        return type;
    }

    public float getDuration() {
        return duration;
    }
}
