// Stand-in of the map SDK (Yandex MapKit) for running the app here; not the real SDK.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.ui_view.ViewProvider;

/** A point on the map shown with a view. Changes are shown by the MapView holding the map. */
public class PlacemarkMapObject {
    private final Point geometry;
    private final Runnable onChanged;
    private ViewProvider view;
    private IconStyle iconStyle = new IconStyle();

    PlacemarkMapObject(Point geometry, ViewProvider view, Runnable onChanged) {
        if (geometry == null) throw new NullPointerException("point");
        if (view == null) throw new NullPointerException("view");
        this.geometry = geometry;
        this.view = view;
        this.onChanged = onChanged;
    }

    public void setView(ViewProvider view) {
        if (view == null) throw new NullPointerException("view");
        this.view = view;
        onChanged.run();
    }

    public void setIconStyle(IconStyle style) {
        // Copied, so later changes to the caller's IconStyle object do not apply.
        IconStyle copy = new IconStyle();
        if (style != null) copy.setAnchor(style.getAnchor()).setScale(style.getScale());
        this.iconStyle = copy;
        onChanged.run();
    }

    public Point getGeometry() {
        return geometry;
    }

    /** Stand-in extra: the view provider last given. */
    public ViewProvider getViewProvider() {
        return view;
    }

    /** Stand-in extra: the icon style last given (a copy). */
    public IconStyle getIconStyle() {
        return iconStyle;
    }
}
