// Stand-in of the map SDK (Yandex MapKit) for running the app here; not the real SDK.
package com.yandex.mapkit.map;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.Point;
import java.util.ArrayList;
import java.util.List;

/** The map shown by a MapView: camera position, map objects and input listeners. */
public class Map {
    /** Told when a camera move ends. */
    public interface CameraCallback {
        void onMoveFinished(boolean completed);
    }

    private final Runnable onChanged;
    private final MapObjectCollection mapObjects;
    private final List<InputListener> inputListeners = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new Point(0.0, 0.0), 0.0f, 0.0f, 0.0f);

    /** Stand-in extra, used by MapView: onChanged runs after every change that affects drawing. */
    public Map(Runnable onChanged) {
        this.onChanged = onChanged == null ? () -> { } : onChanged;
        this.mapObjects = new MapObjectCollection(this.onChanged);
    }

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Moves the camera at once (no animation), then calls the callback, if any, with true. */
    public void move(CameraPosition position, Animation animation, CameraCallback callback) {
        if (position == null) throw new NullPointerException("position");
        cameraPosition = position;
        onChanged.run();
        if (callback != null) callback.onMoveFinished(true);
    }

    public void addInputListener(InputListener listener) {
        if (listener != null && !inputListeners.contains(listener)) inputListeners.add(listener);
    }

    public void removeInputListener(InputListener listener) {
        inputListeners.remove(listener);
    }

    /** Stand-in extra, used by MapView: passes a tap to every input listener. */
    public void notifyTap(Point point) {
        for (InputListener l : new ArrayList<>(inputListeners)) l.onMapTap(this, point);
    }

    /** Stand-in extra, used by MapView: passes a long tap to every input listener. */
    public void notifyLongTap(Point point) {
        for (InputListener l : new ArrayList<>(inputListeners)) l.onMapLongTap(this, point);
    }
}
