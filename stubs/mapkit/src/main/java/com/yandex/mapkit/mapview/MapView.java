// Stand-in of the map SDK (Yandex MapKit) for running the app here; not the real SDK.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.PlacemarkMapObject;
import java.util.ArrayList;
import java.util.List;

/**
 * A view showing a Map. The stand-in draws no map tiles: only a plain background and, as child
 * views, the views of the map's placemarks, each placed at its point.
 *
 * Screen and map are linked by a simple flat projection: the view centre is the camera target,
 * and one dp spans 360 / (256 * 2^zoom) degrees of longitude, times cos(target latitude) degrees of
 * latitude (north is up; azimuth and tilt are ignored). A tap (touch up near where the touch went
 * down) is turned into a Point this way and passed to the map's input listeners: onMapTap, or
 * onMapLongTap if the touch lasted the long-press timeout or longer. Dragging does nothing.
 */
public class MapView extends FrameLayout {
    private static final int BACKGROUND_COLOR = 0xFFEEEAE2;

    private final Map map = new Map(this::syncPlacemarkViews);
    private final List<View> placemarkViews = new ArrayList<>();
    private boolean started;
    private float downX;
    private float downY;
    private long downTime;
    private boolean tapPossible;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) setBackgroundColor(BACKGROUND_COLOR);
        setClickable(true);
    }

    public Map getMap() {
        return map;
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

    /** Stand-in extra: the map point shown at view coordinates (x, y) in pixels. */
    public Point pointAt(float x, float y) {
        CameraPosition camera = map.getCameraPosition();
        Point target = camera.getTarget();
        float density = getResources().getDisplayMetrics().density;
        double lonPerPx = lonPerDp(camera.getZoom()) / density;
        double latPerPx = lonPerPx * cosLat(target.getLatitude());
        double lat = target.getLatitude() - (y - getHeight() / 2.0) * latPerPx;
        double lon = target.getLongitude() + (x - getWidth() / 2.0) * lonPerPx;
        return new Point(Math.max(-90.0, Math.min(90.0, lat)), lon);
    }

    /** Stand-in extra: the view coordinates in pixels at which the map point is shown. */
    public PointF screenPositionOf(Point point) {
        CameraPosition camera = map.getCameraPosition();
        Point target = camera.getTarget();
        float density = getResources().getDisplayMetrics().density;
        double lonPerPx = lonPerDp(camera.getZoom()) / density;
        double latPerPx = lonPerPx * cosLat(target.getLatitude());
        double x = getWidth() / 2.0 + (point.getLongitude() - target.getLongitude()) / lonPerPx;
        double y = getHeight() / 2.0 - (point.getLatitude() - target.getLatitude()) / latPerPx;
        return new PointF((float) x, (float) y);
    }

    private static double lonPerDp(float zoom) {
        return 360.0 / (256.0 * Math.pow(2.0, zoom));
    }

    private static double cosLat(double latitude) {
        return Math.max(1e-6, Math.cos(Math.toRadians(latitude)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                tapPossible = true;
                return true;
            case MotionEvent.ACTION_MOVE: {
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > slop) tapPossible = false;
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (tapPossible) {
                    tapPossible = false;
                    performClick();
                    Point point = pointAt(event.getX(), event.getY());
                    if (event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                        map.notifyLongTap(point);
                    } else {
                        map.notifyTap(point);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tapPossible = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Makes the child views match the map's placemarks; runs after every change to the map. */
    private void syncPlacemarkViews() {
        List<View> wanted = new ArrayList<>();
        for (PlacemarkMapObject placemark : map.getMapObjects().getPlacemarks()) {
            wanted.add(placemark.getViewProvider().getView());
        }
        for (View view : new ArrayList<>(placemarkViews)) {
            if (!wanted.contains(view)) {
                placemarkViews.remove(view);
                removeView(view);
            }
        }
        for (View view : wanted) {
            if (view.getParent() != this) {
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            if (!placemarkViews.contains(view)) placemarkViews.add(view);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (PlacemarkMapObject placemark : map.getMapObjects().getPlacemarks()) {
            View view = placemark.getViewProvider().getView();
            if (view.getParent() != this) continue;
            IconStyle style = placemark.getIconStyle();
            PointF anchor = style.getAnchor();
            float scale = style.getScale();
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            float pivotX = anchor.x * w;
            float pivotY = anchor.y * h;
            PointF at = screenPositionOf(placemark.getGeometry());
            int l = Math.round(at.x - pivotX);
            int t = Math.round(at.y - pivotY);
            view.layout(l, t, l + w, t + h);
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
