// Stand-in of the map SDK (Yandex MapKit) for running the app here; not the real SDK.
package com.yandex.runtime.ui_view;

import android.view.View;

/** Wraps an Android view so it can be shown as a placemark on the map. */
public class ViewProvider {
    private final View view;

    public ViewProvider(View view) {
        if (view == null) throw new NullPointerException("view");
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
