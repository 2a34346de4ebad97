// Stand-in of the map SDK (Yandex MapKit) for running the app here; not the real SDK.
package com.yandex.mapkit.map;

import android.graphics.PointF;

/**
 * How a placemark's view is placed: anchor is the point of the view (as fractions of its width and
 * height) put on the placemark's position; scale is the drawing size factor. Setters return this.
 */
public class IconStyle {
    private PointF anchor = new PointF(0.5f, 0.5f);
    private Float scale = 1.0f;

    public IconStyle() {
    }

    public IconStyle setAnchor(PointF anchor) {
        this.anchor = anchor == null ? new PointF(0.5f, 0.5f) : new PointF(anchor.x, anchor.y);
        return this;
    }

    public IconStyle setScale(Float scale) {
        this.scale = scale == null ? 1.0f : scale;
        return this;
    }

    public PointF getAnchor() {
        return new PointF(anchor.x, anchor.y);
    }

    public Float getScale() {
        return scale;
    }
}
