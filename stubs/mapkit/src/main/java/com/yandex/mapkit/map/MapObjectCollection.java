// Stand-in of the map SDK (Yandex MapKit) for running the app here; not the real SDK.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.ui_view.ViewProvider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The objects on a map; the stand-in holds placemarks only. */
public class MapObjectCollection {
    private final List<PlacemarkMapObject> placemarks = new ArrayList<>();
    private final Runnable onChanged;

    MapObjectCollection(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    public PlacemarkMapObject addPlacemark(Point point, ViewProvider view) {
        PlacemarkMapObject placemark = new PlacemarkMapObject(point, view, onChanged);
        placemarks.add(placemark);
        onChanged.run();
        return placemark;
    }

    public void clear() {
        placemarks.clear();
        onChanged.run();
    }

    /** Stand-in extra: the placemarks in the order added (read-only). */
    public List<PlacemarkMapObject> getPlacemarks() {
        return Collections.unmodifiableList(new ArrayList<>(placemarks));
    }
}
